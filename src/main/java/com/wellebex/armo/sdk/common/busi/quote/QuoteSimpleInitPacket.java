package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.tools.Tool;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The market init data (function 257): per code type, its name, how many securities it has, its
 * price unit, the decimals its prices show and its trading sessions. The reply body is {"types":
 * [{"codeType", "name", "count", "unit", "decimals", "sessions": [[open, close] ...], "sessionStart",
 * "offset"}]}: sessions in minutes as SecuTypeTime has them, sessionStart the HHMM the trading day
 * begins at (-1 when it begins at midnight), offset the minutes the market's clock runs behind
 * the app's. getInstance holds the last one received; until one is, it knows no type.
 */
public class QuoteSimpleInitPacket {

    public static final int FUNCTION_ID = 257;

    private static QuoteSimpleInitPacket instance = new QuoteSimpleInitPacket();

    private final Map<Integer, SimpleSecuType> secuTypes = new HashMap<Integer, SimpleSecuType>();
    private final Map<Integer, Integer> decimals = new HashMap<Integer, Integer>();
    private final Map<Integer, JSONObject> times = new HashMap<Integer, JSONObject>();

    public static QuoteSimpleInitPacket getInstance() {
        return instance;
    }

    /** Takes the init data of a reply body as the current one. */
    public static void load(byte[] messageBody) {
        QuoteSimpleInitPacket packet = new QuoteSimpleInitPacket();
        JSONArray types = JSON.parseObject(new String(messageBody, StandardCharsets.UTF_8)).getJSONArray("types");
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            SimpleSecuType secuType = new SimpleSecuType();
            secuType.a = type.getString("name");
            secuType.c = type.getIntValue("count");
            secuType.count = (short) secuType.c;
            secuType.e = type.getShortValue("unit");
            packet.secuTypes.put(type.getIntValue("codeType"), secuType);
            packet.decimals.put(type.getIntValue("codeType"), type.getIntValue("decimals"));
            packet.times.put(type.getIntValue("codeType"), type);
        }
        instance = packet;
    }

    /** The type's data, or null when the init data has none. */
    public SimpleSecuType getSecuType(int codeType) {
        return secuTypes.get(codeType);
    }

    /** The format of the security's prices: its type's decimals, 2 when the type is unknown. */
    public static DecimalFormat getPriceFormat(CodeInfo codeInfo) {
        Integer places = instance.decimals.get(codeInfo.getCodeType());
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < (places == null ? 2 : places); i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString());
    }

    /** The trading sessions of the type, in order; none when the type is unknown. */
    public List<SecuTypeTime> getSessions(int codeType) {
        List<SecuTypeTime> sessions = new ArrayList<SecuTypeTime>();
        JSONArray list = times.containsKey(codeType) ? times.get(codeType).getJSONArray("sessions") : null;
        for (int i = 0; list != null && i < list.size(); i++) {
            sessions.add(new SecuTypeTime(list.getJSONArray(i).getIntValue(0), list.getJSONArray(i).getIntValue(1)));
        }
        return sessions;
    }

    /** The HHMM the security's trading day begins at, -1 when it begins at midnight (or the type is unknown). */
    public int getSessionStart(CodeInfo codeInfo) {
        JSONObject type = times.get(codeInfo.getCodeType());
        return type == null || !type.containsKey("sessionStart") ? -1 : type.getIntValue("sessionStart");
    }

    /** The minutes the security's market clock runs behind the app's. */
    public int getTimeOffset(CodeInfo codeInfo) {
        JSONObject type = times.get(codeInfo.getCodeType());
        return type == null ? 0 : type.getIntValue("offset");
    }

    /**
     * The clock minute of the day (0 to 1439) at which trading minute minute (from 0, counted
     * across the type's sessions) begins; -1 past the last session.
     */
    public int getTimeOfMinute(CodeInfo codeInfo, int minute) {
        for (SecuTypeTime session : getSessions(codeInfo.getCodeType())) {
            int length = session.getCloseTime() - session.getOpenTime();
            if (minute < length) {
                int start = getSessionStart(codeInfo);
                return Tool.toDayMinute(session.getOpenTime() + minute, start == -1 ? 0 : start / 100 * 60 + start % 100,
                        getTimeOffset(codeInfo)) % 1440;
            }
            minute -= length;
        }
        return -1;
    }

    /** How many minutes the type trades a day. */
    public int getTradeMinutes(int codeType) {
        int minutes = 0;
        for (SecuTypeTime session : getSessions(codeType)) {
            minutes += session.getCloseTime() - session.getOpenTime();
        }
        return minutes;
    }

    public List<SecuTypeTime> a(int codeType) { return getSessions(codeType); }

    public int c(CodeInfo codeInfo) { return getSessionStart(codeInfo); }

    public int d(CodeInfo codeInfo) { return getTimeOffset(codeInfo); }

    public static QuoteSimpleInitPacket c() { return getInstance(); }

    public SimpleSecuType c(int codeType) { return getSecuType(codeType); }

    public static DecimalFormat a(CodeInfo codeInfo) { return getPriceFormat(codeInfo); }
}

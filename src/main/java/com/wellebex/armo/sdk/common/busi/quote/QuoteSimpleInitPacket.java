package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The market init data (function 257): per code type, its name, how many securities it has, its
 * price unit and the decimals its prices show. The reply body is {"types": [{"codeType", "name",
 * "count", "unit", "decimals"}]}. getInstance holds the last one received; until one is, it knows
 * no type.
 */
public class QuoteSimpleInitPacket {

    public static final int FUNCTION_ID = 257;

    private static QuoteSimpleInitPacket instance = new QuoteSimpleInitPacket();

    private final Map<Integer, SimpleSecuType> secuTypes = new HashMap<Integer, SimpleSecuType>();
    private final Map<Integer, Integer> decimals = new HashMap<Integer, Integer>();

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

    public static QuoteSimpleInitPacket c() { return getInstance(); }

    public SimpleSecuType c(int codeType) { return getSecuType(codeType); }

    public static DecimalFormat a(CodeInfo codeInfo) { return getPriceFormat(codeInfo); }
}

package com.wellebex.winner.network;

import android.os.Handler;

import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.info.InfoGetSerialNoPacket;
import com.wellebex.armo.sdk.common.busi.info.InfoServiceNoQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsDownloadMyStockPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsStockBlockPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteVolumeEyePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteCurrDayTickQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests the screens make, each built and sent here; each returns the request id.
 */
public class RequestAPI {

    /**
     * Sort (ranking) request, function 5009: count rows from begin of market (or of the codes
     * given), ordered by field sortId, descending when upDown is 1, with the fields asked for.
     */
    public static int requestSortData(int market, short begin, short count, int sortId, byte upDown, byte[] fields,
            List<CodeInfo> codes, Handler handler) {
        return MacsNetManager.send(sortPacket(QuoteMacsSortPacket.FUNCTION_ID, market, begin, count, sortId, upDown, fields, codes),
                handler);
    }

    /**
     * Sector request, function 5012: the sectors of market (a code type), or with a sector code
     * given the sectors in that sector; paged and sorted like requestSortData.
     */
    public static int requestBlockData(int market, short begin, short count, int sortId, byte upDown, byte[] fields,
            List<CodeInfo> codes, Handler handler) {
        return MacsNetManager.send(sortPacket(QuoteMacsStockBlockPacket.FUNCTION_ID, market, begin, count, sortId, upDown, fields,
                codes), handler);
    }

    private static QuotePacket sortPacket(int functionId, int market, short begin, short count, int sortId, byte upDown,
            byte[] fields, List<CodeInfo> codes) {
        JSONArray fieldIds = new JSONArray();
        for (int i = 0; fields != null && i < fields.length; i++) {
            fieldIds.add(fields[i]);
        }
        JSONArray codeList = new JSONArray();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            JSONObject code = new JSONObject(true);
            code.put("code", codes.get(i).getCode());
            code.put("codeType", codes.get(i).getCodeType());
            codeList.add(code);
        }
        return new QuotePacket(functionId)
                .put("market", market).put("begin", begin).put("count", count).put("sortId", sortId)
                .put("upDown", upDown).put("fields", fieldIds).put("codes", codeList);
    }

    public static int a(int market, short begin, short count, int sortId, byte upDown, byte[] fields,
            List<CodeInfo> codes, Handler handler) {
        return requestSortData(market, begin, count, sortId, upDown, fields, codes, handler);
    }

    /** The market init data (QuoteSimpleInitPacket), function 257. */
    public static int requestInitData(Handler handler) {
        return MacsNetManager.send(new QuotePacket(QuoteSimpleInitPacket.FUNCTION_ID), handler);
    }

    /** The Hong Kong dollar in yuan, function 219. */
    public static int requestExchangeRate(Handler handler) {
        MacsMoneyExchangeQuery query = new MacsMoneyExchangeQuery();
        query.setValue("from_money", "HKD");
        query.setValue("to_money", "CNY");
        return MacsNetManager.send(query, handler);
    }

    /** size rows of the AH table from row start, function 5005. */
    public static int requestAHList(Handler handler, short start, short size) {
        return MacsNetManager.send(new QuotePacket(QuoteSimpleAHPacket.FUNCTION_ID).put("begin", start).put("count", size), handler);
    }

    /**
     * The volume eye of a security, function 5010: its days of period (16: days) over the last
     * month months, or when month is 0 size days from start.
     */
    public static int requestVolumeEye(CodeInfo codeInfo, short period, short start, short size, short month, Handler handler) {
        return MacsNetManager.send(new QuotePacket(QuoteVolumeEyePacket.FUNCTION_ID).put("code", codeInfo.getCode())
                .put("codeType", codeInfo.getCodeType()).put("period", period).put("begin", start).put("count", size)
                .put("month", month), handler);
    }

    public static int a(CodeInfo codeInfo, short period, short start, short size, short month, Handler handler) {
        return requestVolumeEye(codeInfo, period, start, size, month, handler);
    }

    /** The my-stock list kept on the back end at url, function 227. */
    public static int requestDownloadMyStock(String url, Handler handler) {
        return MacsNetManager.send(new MacsDownloadMyStockPacket(url), handler);
    }

    /** The fields of the current trade session that tell the back end whose request it is. */
    private static final String[] SESSION_FIELDS = {"fund_account", "branch_no", "op_branch_no", "client_id", "SessionNo"};

    /** Puts the current trade session's fields into packet (those it does not set itself). */
    public static void addSessionFields(TablePacket packet) {
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        for (int i = 0; session != null && i < SESSION_FIELDS.length; i++) {
            String value = session.getData().get(SESSION_FIELDS[i]);
            if (value != null && packet.getString(SESSION_FIELDS[i]).isEmpty()) {
                packet.setValue(SESSION_FIELDS[i], value);
            }
        }
    }

    public static void a(TablePacket packet) { addSessionFields(packet); }

    /** Sends packet as it is (a login, or a request that needs no account). */
    public static int sendRequest(TablePacket packet, Handler handler) {
        return MacsNetManager.send(packet, handler);
    }

    /** Sends packet, with the current trade session's fields when withSession. */
    public static int sendRequest(TablePacket packet, Handler handler, boolean withSession) {
        return MacsNetManager.send(packet, handler, withSession);
    }

    public static int a(TablePacket packet, Handler handler, boolean withSession) {
        return sendRequest(packet, handler, withSession);
    }

    /** The client's record (function 415): name, branch, mobile, risk level. */
    public static int requestAccountInfo(String clientId, String fundAccount, Handler handler) {
        TablePacket packet = new TablePacket(415);
        packet.setValue("client_id", clientId);
        packet.setValue("fund_account", fundAccount);
        return sendRequest(packet, handler, true);
    }

    /** Sends a trade request of the current account. */
    public static int d(TablePacket packet, Handler handler) {
        return sendRequest(packet, handler, true);
    }

    /** The info column tree of site (function 20018). */
    public static int requestInfoServices(Handler handler, String site) {
        TablePacket packet = new TablePacket(InfoServiceNoQuery.FUNCTION_ID);
        packet.setValue("vc_service_site", site);
        return sendRequest(packet, handler);
    }

    /** count titles of info column serviceNo from position start, newest first (function 20526). */
    public static int requestInfoTitles(String serviceNo, String start, int count, Handler handler) {
        TablePacket packet = new TablePacket(InfoGetSerialNoPacket.FUNCTION_ID);
        packet.setValue("service_no", serviceNo);
        packet.setValue("start", start);
        packet.setValue("count", String.valueOf(count));
        return sendRequest(packet, handler);
    }

    public static int a(String serviceNo, String start, int count, Handler handler) {
        return requestInfoTitles(serviceNo, start, count, handler);
    }

    /** The security's realtime quote request: the futures one (527) for futures. */
    private static QuoteRealTimePacket realtime(CodeInfo codeInfo) {
        QuoteRealTimePacket realtime = Tool.isFuturesCode(codeInfo) ? new QuoteRealTimeExtPacket() : new QuoteRealTimePacket();
        realtime.addCodeInfo(codeInfo);
        return realtime;
    }

    private static QuoteFieldsPacket fields(CodeInfo codeInfo, List<Byte> fieldIds) {
        QuoteFieldsPacket fields = new QuoteFieldsPacket();
        fields.addCodeInfo(codeInfo);
        for (int i = 0; fieldIds != null && i < fieldIds.size(); i++) {
            fields.addField(fieldIds.get(i));
        }
        return fields;
    }

    /** The intraday trend request: an index's lead trend (1794), else the trend (769). */
    private static QuotePacket trend(CodeInfo codeInfo) {
        QuoteTrendAbstractPacket trend = codeInfo.getKind() == 0 && !Tool.isFuturesCode(codeInfo) ? new QuoteLeadTrendPacket()
                : new QuoteTrendPacket();
        trend.addCodeInfo(codeInfo);
        return trend;
    }

    /**
     * K-line, a combo (36862) of the head fields, the bars of period and the realtime quote. num
     * above 0 asks for the bars older than that day (yyyymmdd) instead of the newest. faster and
     * the list are of the old protocol and go unused.
     */
    public static int requestKline(int num, CodeInfo codeInfo, List<Byte> headFields, short period, List<?> fieldList,
            Handler handler, boolean faster) {
        QuoteComboPacket combo = new QuoteComboPacket();
        combo.addPacket(fields(codeInfo, headFields));
        combo.addPacket(new QuoteKlinePacket(codeInfo, period, Math.max(0, num)));
        combo.addPacket(realtime(codeInfo));
        return MacsNetManager.send(combo, handler);
    }

    /** The fields of types and the realtime quote of a security, a combo (36862). */
    public static int requestQuoteCombo(CodeInfo codeInfo, List<Byte> types, List<?> fieldList, Handler handler) {
        QuoteComboPacket combo = new QuoteComboPacket();
        combo.addPacket(fields(codeInfo, types));
        combo.addPacket(realtime(codeInfo));
        return MacsNetManager.send(combo, handler);
    }

    /** The last count ticks of a security (1539). */
    public static int requestLimitTick(CodeInfo codeInfo, Handler handler, int count) {
        return MacsNetManager.send(new QuoteLimitTickPacket(codeInfo, count), handler);
    }

    /** The intraday trend of a security (769, an index's 1794). */
    public static int requestTrend(CodeInfo codeInfo, Handler handler) {
        return MacsNetManager.send(trend(codeInfo), handler);
    }

    public static int a(CodeInfo codeInfo, Handler handler) { return requestTrend(codeInfo, handler); }

    /** The trend with the head fields and the realtime quote, a combo (36862). */
    public static int requestTrendCombo(CodeInfo codeInfo, List<Byte> headFields, List<?> fieldList, Handler handler) {
        QuoteComboPacket combo = new QuoteComboPacket();
        combo.addPacket(fields(codeInfo, headFields));
        combo.addPacket(trend(codeInfo));
        combo.addPacket(realtime(codeInfo));
        return MacsNetManager.send(combo, handler);
    }

    public static int a(CodeInfo codeInfo, List<Byte> headFields, List<?> fieldList, Handler handler) {
        return requestTrendCombo(codeInfo, headFields, fieldList, handler);
    }

    /**
     * The ticks with the fields (with the lot size, 72) and the realtime quote, a combo (36862):
     * the last count ticks when minute is -1, else count ticks of today from trading minute
     * minute, moved by offset ticks.
     */
    public static int requestTickCombo(CodeInfo codeInfo, ArrayList<Byte> fieldIds, int count, List<?> fieldList, Handler handler,
            short minute, short offset) {
        ArrayList<Byte> ids = new ArrayList<Byte>(fieldIds);
        ids.add((byte) 72);
        QuoteComboPacket combo = new QuoteComboPacket();
        combo.addPacket(fields(codeInfo, ids));
        combo.addPacket(realtime(codeInfo));
        combo.addPacket(minute == -1 ? new QuoteLimitTickPacket(codeInfo, count) : new QuoteCurrDayTickQueryPacket(codeInfo, count, minute, offset));
        return MacsNetManager.send(combo, handler);
    }

    public static int a(CodeInfo codeInfo, ArrayList<Byte> fieldIds, int count, List<?> fieldList, Handler handler, short minute,
            short offset) {
        return requestTickCombo(codeInfo, fieldIds, count, fieldList, handler, minute, offset);
    }

    /** count ticks of today from trading minute minute, moved by offset ticks (1554). */
    public static int requestTickQuery(CodeInfo codeInfo, int count, Handler handler, short minute, short offset) {
        return MacsNetManager.send(new QuoteCurrDayTickQueryPacket(codeInfo, count, minute, offset), handler);
    }

    public static int a(CodeInfo codeInfo, int count, Handler handler, short minute, short offset) {
        return requestTickQuery(codeInfo, count, handler, minute, offset);
    }

    private static TradeQuery tradeRequest(int functionId) {
        TradeQuery query = new TradeQuery(functionId);
        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        query.setValue("fund_account", session == null ? "" : session.getFundAccount());
        return query;
    }

    /** The logged-in account's futures positions (1503). */
    public static int queryFuturesPosition(Handler handler) {
        return MacsNetManager.send(tradeRequest(1503), handler);
    }

    /** A contract's information, its price step among it (1510); all of it when detail. */
    public static int queryContractInfo(String code, Handler handler, boolean detail) {
        TradeQuery query = tradeRequest(1510);
        query.setValue("contract_code", code);
        query.setValue("detail", detail ? "1" : "0");
        return MacsNetManager.send(query, handler);
    }

    /** The account's futures positions, handed to handler as the TradeQuery itself (msg.obj). */
    public static int queryHoldPositions(final Handler handler) {
        return MacsNetManager.send(tradeRequest(1503), new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                handler.sendMessage(Message.obtain(handler, msg.what, event.getReturnCode() == 0 ? new TradeQuery(event.getMessageBody()) : event));
            }
        });
    }

    /** What the quote pages of a logged-in account show of it: its positions, as queryHoldPositions. */
    public static int queryTradeInfo(Handler handler) {
        return queryHoldPositions(handler);
    }
}

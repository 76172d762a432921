/*
 * Parses one packet of a combo reply and takes its "func" id. It then writes its "body" object
 * back out as UTF-8 bytes and hands those bytes to the class chosen by that id. An id with a class
 * of its own gets that class; any other id falls to a plain QuotePacket carrying the id. The body
 * is therefore parsed twice, once here and once by the chosen packet's constructor.
 */
package com.wellebex.armo.sdk.common.busi.quote.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.common.busi.quote.QuoteCurrDayTickQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;

import java.nio.charset.StandardCharsets;

/**
 * Turns a packet of a combo reply ({"func", "body"}) into the packet of its function; a function
 * without its own class gives a plain QuotePacket.
 */
public class QuoteReponsePacketFactory {

    public static QuotePacket createPacket(byte[] data) {
        JSONObject packet = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        // getIntValue gives 0 when "func" is missing, so such a packet is routed as function 0.
        int functionId = packet.getIntValue("func");
        JSONObject body = packet.getJSONObject("body");
        // A missing body becomes {}, so each constructor still gets valid JSON; for example,
        // {"func":513} yields a QuoteRealTimePacket over the bytes of {}.
        byte[] bodyData = (body == null ? new JSONObject() : body).toJSONString().getBytes(StandardCharsets.UTF_8);
        // The case labels are the classes' FUNCTION_ID constants, so two classes sharing an id
        // would stop this switch from compiling.
        switch (functionId) {
            case QuoteFieldsPacket.FUNCTION_ID: return new QuoteFieldsPacket(bodyData);
            case QuoteRealTimePacket.FUNCTION_ID: return new QuoteRealTimePacket(bodyData);
            case QuoteSimpleStockInfoPacket.FUNCTION_ID: return new QuoteSimpleStockInfoPacket(bodyData);
            case QuoteRealTimeExtPacket.FUNCTION_ID: return new QuoteRealTimeExtPacket(bodyData);
            case QuoteTrendPacket.FUNCTION_ID: return new QuoteTrendPacket(bodyData);
            case QuoteTrendExtPacket.FUNCTION_ID: return new QuoteTrendExtPacket(bodyData);
            case QuoteLeadTrendPacket.FUNCTION_ID: return new QuoteLeadTrendPacket(bodyData);
            case QuoteKlinePacket.FUNCTION_ID: return new QuoteKlinePacket(bodyData);
            case QuoteLimitTickPacket.FUNCTION_ID: return new QuoteLimitTickPacket(bodyData);
            case QuoteCurrDayTickQueryPacket.FUNCTION_ID: return new QuoteCurrDayTickQueryPacket(bodyData);
            default: return new QuotePacket(bodyData, functionId);
        }
    }

    public static QuotePacket a(byte[] data) { return createPacket(data); }
}

package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/**
 * Today's ticks from a time, function 1554: "count" ticks from the first at or after trading
 * minute "minute", moved by "offset" ticks (back when negative).
 */
public class QuoteCurrDayTickQueryPacket extends QuoteTickPacket {

    public static final int FUNCTION_ID = 1554;

    public QuoteCurrDayTickQueryPacket(CodeInfo codeInfo, int count, short minute, short offset) {
        super(FUNCTION_ID);
        addCodeInfo(codeInfo);
        put("count", count).put("minute", minute).put("offset", offset);
    }

    public QuoteCurrDayTickQueryPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/**
 * The last ticks of a security, function 1539; the request asks for "count" of them.
 */
public class QuoteLimitTickPacket extends QuoteTickPacket {

    public static final int FUNCTION_ID = 1539;

    public QuoteLimitTickPacket(CodeInfo codeInfo, int count) {
        super(FUNCTION_ID);
        addCodeInfo(codeInfo);
        put("count", count);
    }

    public QuoteLimitTickPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

package com.wellebex.armo.sdk.common.busi.quote;

/**
 * The intraday trend of an index (its lead line), function 1794.
 */
public class QuoteLeadTrendPacket extends QuoteTrendAbstractPacket {

    public static final int FUNCTION_ID = 1794;

    public QuoteLeadTrendPacket() {
        super(FUNCTION_ID);
    }

    public QuoteLeadTrendPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

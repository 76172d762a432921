package com.wellebex.armo.sdk.common.busi.quote;

/**
 * The intraday trend of a past day, function 772; its rows are those of a trend.
 */
public class QuoteHisTrendPacket extends QuoteTrendAbstractPacket {

    public static final int FUNCTION_ID = 772;

    public QuoteHisTrendPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

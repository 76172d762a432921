package com.wellebex.armo.sdk.common.busi.quote;

/**
 * The intraday trend of a futures contract, function 779.
 */
public class QuoteTrendExtPacket extends QuoteTrendAbstractPacket {

    public static final int FUNCTION_ID = 779;

    public QuoteTrendExtPacket() {
        super(FUNCTION_ID);
    }

    public QuoteTrendExtPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

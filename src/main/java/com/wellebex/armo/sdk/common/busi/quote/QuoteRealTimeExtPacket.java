package com.wellebex.armo.sdk.common.busi.quote;

/**
 * Realtime quote of futures, function 527: the realtime quote with the open interest
 * ("openInterest").
 */
public class QuoteRealTimeExtPacket extends QuoteRealTimePacket {

    public static final int FUNCTION_ID = 527;

    public QuoteRealTimeExtPacket() {
        super(FUNCTION_ID);
    }

    public QuoteRealTimeExtPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public long getOpenInterest() {
        return currentRow().getLongValue("openInterest");
    }
}

/*
 * Binds the shared trend reading to function 769, with one constructor for a request and one for a
 * reply body.
 */
package com.wellebex.armo.sdk.common.busi.quote;

/**
 * The intraday trend of a security, function 769.
 */
public class QuoteTrendPacket extends QuoteTrendAbstractPacket {

    public static final int FUNCTION_ID = 769;

    public QuoteTrendPacket() {
        super(FUNCTION_ID);
    }

    public QuoteTrendPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

/*
 * Builds and reads the fund comparison packet, function 652; the request fields go in by name.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Function 652, how a fund compares: the request names fund_code.
 */
public class MacsFundQueryAction extends TablePacket {

    public static final int FUNCTION_ID = 652;

    public MacsFundQueryAction() {
        super(FUNCTION_ID);
    }

    public MacsFundQueryAction(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /**
     * Writes any named field, such as fund_code, into the one request row.
     */
    public void a(String column, String value) {
        setValue(column, value);
    }
}

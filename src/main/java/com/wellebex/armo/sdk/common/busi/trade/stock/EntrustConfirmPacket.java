package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * A stock order's reply, function 302: error_no ("" or "0" when the order went in), error_info
 * and the order's number entrust_no.
 */
public class EntrustConfirmPacket extends TablePacket {

    public static final int FUNCTION_ID = 302;

    public EntrustConfirmPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public String getEntrustNo() { return getString("entrust_no"); }
}

/*
 * Builds the request that confirms a futures settlement bill: create it, then j sets the fund
 * account whose bill it confirms.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Confirms the futures settlement bill, function 1723.
 */
public class FutsClientBillConfirmPacket extends TablePacket {

    public static final int FUNCTION_ID = 1723;

    public FutsClientBillConfirmPacket() {
        super(FUNCTION_ID);
    }

    public void j(String fundAccount) { setValue("fund_account", fundAccount); }
}

package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Checks the id number a client typed against the account's (function 20063); the reply gives the
 * client id and a verify code that the SMS request then carries.
 */
public class TradeSpecialUserVerifyPacket extends TablePacket {

    public static final int FUNCTION_ID = 20063;

    public TradeSpecialUserVerifyPacket() {
        super(FUNCTION_ID);
    }

    public TradeSpecialUserVerifyPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public String D_() { return getString("client_id"); }

    public String u_() { return getString("verify_code"); }
}

package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * The mobile number and id kind on record for an account (account_content), function 20062; the
 * first step of an SMS password.
 */
public class TradeUserMobileNoQuery extends TablePacket {

    public static final int FUNCTION_ID = 20062;

    public TradeUserMobileNoQuery() {
        super(FUNCTION_ID);
    }

    public TradeUserMobileNoQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public String B() { return getString("mobile_tel"); }

    public String A() { return getString("id_kind"); }
}

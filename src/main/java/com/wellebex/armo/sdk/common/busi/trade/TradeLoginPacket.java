package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * What the stock, margin and option logins (function 200) share: the request's safety kind,
 * entrust way, branch, password and mobile, and the reply's session fields.
 */
public class TradeLoginPacket extends TablePacket {

    public static final int FUNCTION_ID = 200;

    public TradeLoginPacket() {
        super(FUNCTION_ID);
    }

    public TradeLoginPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** The safety check kind: 0 none, 1 captcha, 2 comm password, 3 dynamic password, 6 SMS. */
    public void u(String safety) { setValue("entrust_safety", safety); }

    public void j(String entrustWay) { setValue("op_entrust_way", entrustWay); }

    public void s(String branchNo) { setValue("branch_no", branchNo); }

    public void L_(String password) { setValue("password", password); }

    public void r_(String mobile) { setValue("mobile_tel", mobile); }

    public String w_() { return getString("SessionNo"); }

    public String v_() { return getString("UserCode"); }

    public String x_() { return getString("UserParam1"); }

    public String y_() { return getString("UserParam2"); }

    public String z_() { return getString("UserParam3"); }
}

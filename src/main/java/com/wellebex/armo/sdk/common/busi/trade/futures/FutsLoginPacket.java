/*
 * Builds the futures login request and wraps its reply. The setters fill request fields, and the
 * byte-array constructor wraps a received body under the same function id, 28017. It extends
 * TablePacket directly rather than TradeLoginPacket.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Futures account login, function 28017. The reply has the session fields of the stock login.
 */
public class FutsLoginPacket extends TablePacket {

    public static final int FUNCTION_ID = 28017;

    public FutsLoginPacket() {
        super(FUNCTION_ID);
    }

    public FutsLoginPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /**
     * Writes entrust_safety, the field TradeLoginPacket.u writes for the stock and option logins;
     * this class does not inherit that setter, so it sets the field itself.
     */
    public void m(String safety) { setValue("entrust_safety", safety); }

    public void n(String entrustWay) { setValue("op_entrust_way", entrustWay); }

    public void v(String branchNo) { setValue("branch_no", branchNo); }

    /**
     * input_content tells which kind of account text c puts in account_content.
     */
    public void o(String inputType) { setValue("input_content", inputType); }

    public void c(String account) { setValue("account_content", account); }

    public void s(String password) { setValue("password", password); }

    public void r(String mobile) { setValue("mobile_tel", mobile); }

    public void i(String commPassword) { setValue("comm_password", commPassword); }

    public void l(String dynamicPassword) { setValue("dynamic_password", dynamicPassword); }
}

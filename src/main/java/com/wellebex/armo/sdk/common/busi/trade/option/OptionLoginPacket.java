/*
 * Builds the stock option login. Its inherited setters give the safety kind, entrust way, branch,
 * password and mobile; these setters add the account text with its kinds and the comm, dynamic and
 * SMS passwords.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeLoginPacket;

/**
 * Stock option account login, function 200.
 */
public class OptionLoginPacket extends TradeLoginPacket {

    /**
     * Runs TradeLoginPacket's no-argument constructor, so the request goes out as function 200.
     */
    public OptionLoginPacket() {
    }

    public void K(String inputType) { setValue("input_content", inputType); }

    public void G(String contentType) { setValue("content_type", contentType); }

    public void A(String account) { setValue("account_content", account); }

    public void F(String commPassword) { setValue("comm_password", commPassword); }

    public void H(String dynamicPassword) { setValue("dynamic_password", dynamicPassword); }

    public void M(String smsPassword) { setValue("sms_password", smsPassword); }
}

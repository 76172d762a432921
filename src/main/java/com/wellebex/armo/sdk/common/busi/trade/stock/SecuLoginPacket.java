/*
 * Builds the stock account login on the fields TradeLoginPacket shares and adds the account text,
 * its kinds, safety info and extra passwords. It reads the client's appropriateness record from
 * the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeLoginPacket;

/**
 * Stock account login, function 200. The reply also carries the client's appropriateness record
 * (corp_*).
 */
public class SecuLoginPacket extends TradeLoginPacket {

    public SecuLoginPacket() {
    }

    /**
     * Wraps a received reply body; the parent keeps function 200.
     */
    public SecuLoginPacket(byte[] messageBody) {
        super(messageBody);
    }

    /** The kind of the account text (1 fund account, 2 client id). */
    public void L(String inputType) { setValue("input_content", inputType); }

    public void G(String contentType) { setValue("content_type", contentType); }

    public void A(String account) { setValue("account_content", account); }

    public void F(String safetyInfo) { setValue("safety_info", safetyInfo); }

    public void E(String commPassword) { setValue("comm_password", commPassword); }

    public void H(String dynamicPassword) { setValue("dynamic_password", dynamicPassword); }

    public void N(String smsPassword) { setValue("sms_password", smsPassword); }

    /**
     * L and N are overloaded: with an argument they write request fields, and without one they
     * read reply fields, as M and at do.
     */
    public String L() { return getString("corp_end_date"); }

    public String M() { return getString("corp_risk_level"); }

    public String N() { return getString("corp_risklevel_name"); }

    public String at() { return getString("corp_valid_flag"); }
}

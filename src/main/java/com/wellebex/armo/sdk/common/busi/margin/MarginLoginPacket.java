/*
 * Builds and reads the margin account login; each setter writes one named field into the request
 * row.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeLoginPacket;

/**
 * Margin (credit) account login, function 200.
 */
public class MarginLoginPacket extends TradeLoginPacket {

    /**
     * No function id is set here, so it comes from the TradeLoginPacket constructor.
     */
    public MarginLoginPacket() {
    }

    public MarginLoginPacket(byte[] messageBody) {
        super(messageBody);
    }

    /**
     * F writes to input_content, and J writes the account to account_content.
     */
    public void F(String inputType) { setValue("input_content", inputType); }

    public void K(String contentType) { setValue("content_type", contentType); }

    public void J(String account) { setValue("account_content", account); }

    public void v(String safetyInfo) { setValue("safety_info", safetyInfo); }

    public void A(String commPassword) { setValue("comm_password", commPassword); }

    public void D(String dynamicPassword) { setValue("dynamic_password", dynamicPassword); }

    public void H(String smsPassword) { setValue("sms_password", smsPassword); }
}

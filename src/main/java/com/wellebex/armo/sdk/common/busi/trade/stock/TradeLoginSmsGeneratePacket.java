/*
 * Builds the request for a login SMS password. The setters fill the id number and kind, mobile,
 * SMS type, safety kind, client id and verify code before it is sent.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Asks the back end to send a login SMS password to the client's mobile, function 20064.
 */
public class TradeLoginSmsGeneratePacket extends TablePacket {

    public static final int FUNCTION_ID = 20064;

    public TradeLoginSmsGeneratePacket() {
        super(FUNCTION_ID);
    }

    public void G(String idNo) { setValue("id_no", idNo); }

    public void F(String idKind) { setValue("id_kind", idKind); }

    public void L(String mobile) { setValue("mobile_tel", mobile); }

    public void A(String smsType) { setValue("sms_type", smsType); }

    public void u(String safety) { setValue("entrust_safety", safety); }

    /**
     * client_id and verify_code are the two values TradeSpecialUserVerifyPacket's reply gives.
     */
    public void h(String clientId) { setValue("client_id", clientId); }

    public void e(String verifyCode) { setValue("verify_code", verifyCode); }
}

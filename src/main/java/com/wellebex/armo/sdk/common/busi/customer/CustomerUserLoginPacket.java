/*
 * Builds and reads the customer login packet; each setter writes one field into the single request
 * row, which the first write creates.
 */
package com.wellebex.armo.sdk.common.busi.customer;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Login of a customer (user) account rather than a trade account, function 20056.
 */
public class CustomerUserLoginPacket extends TablePacket {

    public static final int FUNCTION_ID = 20056;

    public CustomerUserLoginPacket() {
        super(FUNCTION_ID);
    }

    /**
     * A reply body is read with function 20056 set, because the body does not carry it.
     */
    public CustomerUserLoginPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public void e(String account) { setValue("user_account", account); }

    public void d(String password) { setValue("password", password); }

    public void f(String formatType) { setValue("format_type", formatType); }
}

package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

/**
 * The info products a client may read (function 710106): asked with client_id (none before a
 * login) and service_type (a product's number for its children, "" for the top); rows
 * service_name, service_no, parent_service_no and lock_flag (i, "1" when the client may read it).
 */
public class InfoUserVerifyPacket extends TradeQuery {

    public static final int FUNCTION_ID = 710106;

    public InfoUserVerifyPacket() {
        super(null, FUNCTION_ID);
    }

    public InfoUserVerifyPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public void c(String clientId) { setValue("client_id", clientId); }

    public void f(String serviceType) { setValue("service_type", serviceType); }

    public String i() { return getString("lock_flag"); }
}

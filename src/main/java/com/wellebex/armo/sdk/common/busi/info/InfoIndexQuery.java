package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

/**
 * A page of an info product's index (function 730011): asked with service_no (l), page_no (n,
 * from 1) and request_num (i), and branch_no_send for a product bound to branches; rows
 * serial_no (F), title (G), source (A), date (B), service_no (w) and lock_flag (i).
 */
public class InfoIndexQuery extends TradeQuery {

    public static final int FUNCTION_ID = 730011;

    public InfoIndexQuery() {
        super(null, FUNCTION_ID);
    }

    public InfoIndexQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public void l(String serviceNo) { setValue("service_no", serviceNo); }

    public void n(String pageNo) { setValue("page_no", pageNo); }

    public void i(String requestNum) { setValue("request_num", requestNum); }

    public String F() { return getString("serial_no"); }

    public String G() { return getString("title"); }

    public String A() { return getString("source"); }

    public String B() { return getString("date"); }

    public String w() { return getString("service_no"); }

    public String i() { return getString("lock_flag"); }
}

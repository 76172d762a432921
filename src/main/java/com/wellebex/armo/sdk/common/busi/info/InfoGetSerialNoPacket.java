package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

/**
 * A page of an info column's titles (function 20526, asked with service_no, start and count):
 * rows serial_no (j), title (D), date (w), newest first.
 */
public class InfoGetSerialNoPacket extends TradeQuery {

    public static final int FUNCTION_ID = 20526;

    public InfoGetSerialNoPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** Drops row. */
    public void b(int row) {
        getDataset().removeRow(row);
    }

    public String j() { return getString("serial_no"); }

    public String D() { return getString("title"); }

    public String w() { return getString("date"); }
}

package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * A trade query's reply rows (positions 1503, contract information 1510 ...).
 */
public class TradeQuery extends TablePacket {

    public TradeQuery(int functionId) {
        super(functionId);
    }

    public TradeQuery(byte[] messageBody) {
        super(messageBody, 0);
    }

    public String b(String column) { return getString(column); }

    public String getInfoByParam(String column) { return getString(column); }

    /** The reply's rows, null when it has none. */
    public Object f() {
        return getRowCount() == 0 ? null : getDataset();
    }
}

package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * A foreign-exchange quote table, read row by row by SortListFactory.buildForexElements: name l,
 * code k, price m, then change j and change rate i (shown together).
 */
public class InfoForexQuery extends TablePacket {

    public static final int FUNCTION_ID = 730;

    public InfoForexQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public String l() { return getString("name"); }

    public String k() { return getString("code"); }

    public String m() { return getString("price"); }

    public String j() { return getString("change"); }

    public String i() { return getString("change_rate"); }
}

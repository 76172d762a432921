package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * A table of world stock indexes, read row by row by SortListFactory.buildGlobalIndexElements in
 * its column order: name l, code i, last A, change w, change rate C, high J, high time D, low E,
 * low time K, previous close G, open F, 52-week high I and low z, volume y, amount v, time j.
 */
public class InfoGlobalStockIndexQuery extends TablePacket {

    public static final int FUNCTION_ID = 731;

    public InfoGlobalStockIndexQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public String l() { return getString("name"); }

    public String i() { return getString("code"); }

    public String A() { return getString("last"); }

    public String w() { return getString("change"); }

    public String C() { return getString("change_rate"); }

    public String J() { return getString("high"); }

    public String D() { return getString("high_time"); }

    public String E() { return getString("low"); }

    public String K() { return getString("low_time"); }

    public String G() { return getString("prev_close"); }

    public String F() { return getString("open"); }

    public String I() { return getString("year_high"); }

    public String z() { return getString("year_low"); }

    public String y() { return getString("volume"); }

    public String v() { return getString("amount"); }

    public String j() { return getString("time"); }
}

/*
 * Builds the futures settlement bill query for one fund account between a begin and an end date,
 * each set by its own setter before sending.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Futures settlement bill query, function 1711.
 */
public class FutsClientBillQuery extends TablePacket {

    public static final int FUNCTION_ID = 1711;

    public FutsClientBillQuery() {
        super(FUNCTION_ID);
    }

    public void l(String fundAccount) { setValue("fund_account", fundAccount); }

    public void c(String beginDate) { setValue("begin_date", beginDate); }

    public void i(String endDate) { setValue("end_date", endDate); }
}

package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Function 650, the fund companies: asks for count rows from row start; each reply row has
 * company_code, company_name and fund_count.
 */
public class MacsFundCompnayQuery extends TablePacket {

    public static final int FUNCTION_ID = 650;

    public MacsFundCompnayQuery() {
        super(FUNCTION_ID);
    }

    public MacsFundCompnayQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** Request: the count of rows wanted. */
    public void c(String count) {
        setValue("count", count);
    }

    /** Request: the first row wanted, from 0. */
    public void d(String start) {
        setValue("start", start);
    }
}

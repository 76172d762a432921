package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Function 651, the funds of one company: each reply row has fund_code, fund_name, nav (net
 * value) and nav_date.
 */
public class MacsFundInCompanyQuery extends TablePacket {

    public static final int FUNCTION_ID = 651;

    public MacsFundInCompanyQuery() {
        super(FUNCTION_ID);
    }

    public MacsFundInCompanyQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** Request: the company's code. */
    public void c(String companyCode) {
        setValue("company_code", companyCode);
    }

    /** The fund code of the current row. */
    public String i() {
        return getString("fund_code");
    }
}

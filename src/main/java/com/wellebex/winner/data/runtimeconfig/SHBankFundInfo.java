package com.wellebex.winner.data.runtimeconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank's own fund company and its funds, which a bank channel shows first in the fund
 * company list (see FundMarketActivity's "bank" extra). The fund list screen gets the fixed key
 * BANK_KEY for it and answers it from here, without a request. Nothing fills it in this build.
 */
public class SHBankFundInfo {

    public static final String BANK_KEY = "AAAAAAA";

    private static final SHBankFundInfo instance = new SHBankFundInfo();

    private String companyCode;
    private final Map<String, String> companyData = new HashMap<String, String>();
    private final List<Map<String, String>> fundList = new ArrayList<Map<String, String>>();

    public static SHBankFundInfo getInstance() {
        return instance;
    }

    /** The bank company's code as its row shows it; null while there is none. */
    public String getCompanyCode() {
        return companyCode;
    }

    /** The bank company's row: field name to value. */
    public Map<String, String> getCompanyData() {
        return companyData;
    }

    public boolean isBankCompanyCode(String code) {
        return BANK_KEY.equals(code);
    }

    /** The bank's funds, one map of field name to value a fund. */
    public List<Map<String, String>> getFundList() {
        return fundList;
    }
}

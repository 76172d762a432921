package com.wellebex.winner.application.hsactivity.appropriateness;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The addresses of the appropriateness (risk test) service.
 */
public class RiskRequset {

    /** Where the client's risk test is looked up (param risk_test_search_url). */
    public static String test_search_server = WinnerApplication.getInstance().getParamConfig().getString("risk_test_search_url");
}

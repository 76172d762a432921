package com.wellebex.winner.data.tradeconfig;

/**
 * The customer (user) account that logged in for the hybrid pages.
 */
public class TradeInfoConfig {

    public static String customerAccount;

    public static boolean customerLoggedIn;
}

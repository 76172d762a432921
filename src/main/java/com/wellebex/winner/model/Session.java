package com.wellebex.winner.model;

/**
 * A trade account's login session.
 */
public class Session {

    private String myStockUrl;

    /** The address of the account's my-stock list on the back end. */
    public String getMyStockUrl() {
        return myStockUrl;
    }

    public String y() { return getMyStockUrl(); }
}

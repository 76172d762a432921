package com.wellebex.winner.model;

/**
 * A trade account bound to the app's user: status "1" when bound.
 */
public class BindAccountModel {

    private String status;
    private String account;

    public String getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }
}

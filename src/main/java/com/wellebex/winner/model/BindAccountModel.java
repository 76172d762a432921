package com.wellebex.winner.model;

/**
 * An account bound to the app's user: status "1" when bound; the account and its fund account.
 */
public class BindAccountModel {

    private String status;
    private String account;
    private String fundAccount;

    public String getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String a() { return getAccount(); }

    public String b() { return getFundAccount(); }
}

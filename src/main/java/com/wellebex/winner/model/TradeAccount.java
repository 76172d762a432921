/*
 * Turns a remembered login account into one colon-separated record and back. build joins the seven
 * values in a fixed order. parse splits a record into a TradeAccount, which callers read through
 * its getters.
 */
package com.wellebex.winner.model;

/**
 * An account the login remembers: "tradeType:accountType:branchNo:account:serverIndex:serverCode:remember"
 * (the first six fields tell one account from another).
 */
public class TradeAccount {

    private int tradeType;
    private String accountType;
    private String branchNo;
    private String account;
    private int serverIndex;
    private String serverCode;
    private boolean remembered;

    public static String build(int tradeType, String accountType, String branchNo, String account, int serverIndex,
            String serverCode, boolean remember) {
        return tradeType + ":" + accountType + ":" + branchNo + ":" + account + ":" + serverIndex + ":" + serverCode + ":"
                + remember;
    }

    /** The account of a record, null for text that is not one. */
    public static TradeAccount parse(String record) {
        // The limit -1 keeps trailing empty fields, so "1:0::123:2::false" still gives seven
        // fields. Null text gives no fields.
        String[] fields = record == null ? new String[0] : record.split(":", -1);
        // Fewer than seven fields is not a record. Fields past the seventh are ignored.
        if (fields.length < 7) {
            return null;
        }
        TradeAccount account = new TradeAccount();
        // tradeType and serverIndex must parse as integers, or the record is rejected. For
        // example, "1:0:8888:123456:2:S1:true" gives tradeType 1 and serverIndex 2.
        try {
            account.tradeType = Integer.parseInt(fields[0]);
            account.serverIndex = Integer.parseInt(fields[4]);
        } catch (NumberFormatException e) {
            return null;
        }
        account.accountType = fields[1];
        account.branchNo = fields[2];
        account.account = fields[3];
        account.serverCode = fields[5];
        // Only "true", in any case, sets remembered. Any other text reads as false.
        account.remembered = Boolean.parseBoolean(fields[6]);
        return account;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getAccount() {
        return account;
    }

    public int getServerIndex() {
        return serverIndex;
    }

    public String getServerCode() {
        return serverCode;
    }

    public boolean isRemembered() {
        return remembered;
    }
}

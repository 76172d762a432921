package com.wellebex.winner.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * A trade account's login session: the fields of the login reply and of the login itself
 * (fund_account, branch_no, client_id, SessionNo, account_content, password, trade_server ...),
 * with the account's trade type and how it logged in.
 */
public class Session {

    private final Map<String, String> data = new HashMap<String, String>();
    private TradeType tradeType;
    private String accountType;
    private String accountTypeName;
    private String loginTime;
    private String tradeMode;
    private String serverType;
    private String myStockUrl;
    private boolean normalAccount = true;
    private TradeQuery positionQuery;

    /** Puts the fields in, over the ones of the same name. */
    public void setData(Map<String, String> fields) {
        data.putAll(fields);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** What the login told of the account (corp_valid_flag: "1" assessment due, "-1" refused). */
    public Map<String, String> getUserInfo() {
        return getData();
    }

    /** The account as typed at login. */
    public String getAccount() {
        return data.get("account_content");
    }

    public String getFundAccount() {
        return data.get("fund_account");
    }

    public String getBranchNo() {
        return data.get("branch_no");
    }

    public String getClientId() {
        return data.get("client_id");
    }

    public String getPassword() {
        return data.get("password");
    }

    /** The trade server the account logged in to. */
    public String getServerCode() {
        return data.get("trade_server");
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /** "0" simulation, "1" real trading. */
    public String getTradeMode() {
        return tradeMode;
    }

    public void setTradeMode(String tradeMode) {
        this.tradeMode = tradeMode;
    }

    /** The kind of the trade server (trade_servers_list): "1", "3" (CTP) or another. */
    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    /** The address of the account's my-stock list on the back end. */
    public String getMyStockUrl() {
        return myStockUrl;
    }

    public String y() { return getMyStockUrl(); }

    /** The login's token for the trade web pages. */
    public String getToken() {
        return data.get("token");
    }

    /** The account's risk level ("3": no assessment needed). */
    public String getRiskLevel() {
        return data.get("risk_level");
    }

    /** A normal account, not a margin one. */
    public boolean isNormalAccount() {
        return normalAccount;
    }

    /** The account's futures positions, as queried last; null before. */
    public TradeQuery getPositionQuery() {
        return positionQuery;
    }
}

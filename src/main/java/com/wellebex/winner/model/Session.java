package com.wellebex.winner.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * A trade account's login session.
 */
public class Session {

    private String myStockUrl;
    private String fundAccount;
    private String token;
    private String riskLevel;
    private boolean normalAccount = true;
    private final Map<String, Object> userInfo = new HashMap<String, Object>();
    private TradeQuery positionQuery;

    /** The address of the account's my-stock list on the back end. */
    public String getMyStockUrl() {
        return myStockUrl;
    }

    public String y() { return getMyStockUrl(); }

    public String getFundAccount() {
        return fundAccount;
    }

    /** The login's token for the trade web pages. */
    public String getToken() {
        return token;
    }

    /** The account's risk level ("3": no assessment needed). */
    public String getRiskLevel() {
        return riskLevel;
    }

    /** What the login told of the account (corp_valid_flag: "1" assessment due, "-1" refused). */
    public Map<String, Object> getUserInfo() {
        return userInfo;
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

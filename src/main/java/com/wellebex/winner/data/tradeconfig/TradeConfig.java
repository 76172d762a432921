package com.wellebex.winner.data.tradeconfig;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.gmubase.manager.UserManager;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.TradeType;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade accounts' state: the kinds of account the login offers (assets/winner/trade_types.json),
 * the sessions of the accounts logged in and the current one. Once a login is done the app counts
 * as logged in, so the GMUs that need a login (the 交易 tab) open.
 */
public class TradeConfig {

    private final List<TradeType> tradeTypes = new ArrayList<TradeType>();
    private final List<Session> sessions = new ArrayList<Session>();
    private Session currentSession;

    public TradeConfig(Context context) {
        JSONArray types = JSON.parseArray(Tool.readAsset(context, "winner/trade_types.json"));
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = types.getJSONObject(i);
            JSONArray branches = type.getJSONArray("branches");
            TradeType tradeType = new TradeType(type.getIntValue("type"), type.getString("name"),
                    type.getString("entrust_way"), type.getString("safety_types"),
                    branches == null ? null : new String[][]{branches.getJSONArray(0).toArray(new String[0]),
                            branches.getJSONArray(1).toArray(new String[0])});
            JSONArray inputs = type.getJSONArray("login_inputs");
            for (int j = 0; j < inputs.size(); j++) {
                JSONArray input = inputs.getJSONArray(j);
                tradeType.getLoginInputs().add(new TradeType.LoginInput(input.getString(0), input.getString(1), input.getString(2)));
            }
            tradeTypes.add(tradeType);
        }
        UserManager.setLoggedIn(false);
    }

    public List<TradeType> getTradeTypes() {
        return tradeTypes;
    }

    /** The sessions of the accounts logged in. */
    public List<Session> getSessions() {
        return sessions;
    }

    /** Registers the session of an account that logged in; it becomes the current one. */
    public void addSession(Session session) {
        sessions.add(session);
        currentSession = session;
    }

    /** The session of the trade account logged in, null while none is. */
    public Session getCurrentSession() {
        return currentSession;
    }

    public Session d() { return getCurrentSession(); }

    public void setCurrentSession(Session currentSession) {
        this.currentSession = currentSession;
    }

    /** A login has finished (true): the pages that need a login open from now on. */
    public void setLoginState(boolean loggedIn) {
        UserManager.setLoggedIn(loggedIn);
    }

    public boolean isLoggedIn() {
        return currentSession != null && UserManager.isLoggedIn();
    }

    public boolean isLogin() { return isLoggedIn(); }
}

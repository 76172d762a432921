package com.wellebex.winner.data.tradeconfig;

import com.wellebex.winner.model.Session;

/**
 * The trade accounts' state: the session of the account logged in.
 */
public class TradeConfig {

    private Session currentSession;

    /** The session of the trade account logged in, null while none is. */
    public Session getCurrentSession() {
        return currentSession;
    }

    public Session d() { return getCurrentSession(); }

    public void setCurrentSession(Session currentSession) {
        this.currentSession = currentSession;
    }

    public boolean isLoggedIn() {
        return currentSession != null;
    }

    public boolean isLogin() { return isLoggedIn(); }
}

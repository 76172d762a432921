package com.wellebex.winner.application.base.viewImpl.TradeView;

/**
 * The trade home of the main screen (the launcher's 交易 tab), one tab a kind of account: 0 stock,
 * 1 margin, 2 option. All kinds share the trade GMU's pages here, so the home only keeps which
 * kind the account logged in last is.
 */
public class TradeHomeView {

    private int tab;

    public void switchTab(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}

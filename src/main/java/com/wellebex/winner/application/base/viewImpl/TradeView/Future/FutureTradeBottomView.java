package com.wellebex.winner.application.base.viewImpl.TradeView.Future;

/**
 * The bottom bar of the futures trade view: the entry chosen (0 after a login).
 */
public class FutureTradeBottomView {

    public static int selectedIndex;
}

package com.wellebex.winner.application.base.viewImpl.TradeView.Future;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.quote.base.items.OrderPanel;
import com.wellebex.winner.model.Stock;

/**
 * The order page (下单) of the futures detail for a logged-in account: the contract, the price and
 * amount, buy and sell.
 */
public class FutureTradeView {

    /** Set when the margin centre (保证金监控中心) page is to be shown on the detail's next resume. */
    public static boolean needLoadFutureCenter;

    private static Stock pendingStock;
    private static boolean fromQuote;

    private final OrderPanel page;
    private TradeQuery positionQuery;

    /** type: the page's kind ("trade"); the bundle may hold the stock ("stock_key"). */
    public FutureTradeView(Activity activity, String type, Bundle bundle) {
        page = new OrderPanel(activity);
        Stock stock = bundle == null ? null : (Stock) bundle.getSerializable("stock_key");
        setStock(stock != null ? stock : pendingStock);
    }

    /** The contract the trade page opens with after the login. */
    public static void setPendingStock(Stock stock) {
        pendingStock = stock;
    }

    /** Whether the trade page was opened from a quote page. */
    public static void setFromQuote(boolean quote) {
        fromQuote = quote;
    }

    public View getView() {
        return page;
    }

    public void setStock(Stock stock) {
        page.setStock(stock);
    }

    public void onResume() {
        page.show();
    }

    public void onPause() {
        page.softKeyBoard.release();
    }

    public void hideSoftKeyboard() {
        page.softKeyBoard.hideKeyboard();
    }

    /** Forgets the order typed. */
    public void refreshData() {
        page.clear();
    }

    public void refresh() { refreshData(); }

    /** A deal was reported: the entry is cleared for the next order. */
    public void dispatchHandler() {
        page.reset();
    }

    /** The account's positions the page has, null before it asked. */
    public TradeQuery getPositionQuery() {
        return positionQuery;
    }

    /** A position to close (反手) chosen elsewhere: its contract opens. */
    public void setFanShouInfo(Intent data) {
        Stock stock = (Stock) data.getSerializableExtra("stock_key");
        if (stock != null) {
            setStock(stock);
        }
    }
}

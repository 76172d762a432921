package com.wellebex.winner.application.hsactivity.quote.base.activity;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Stock;

import java.util.List;

/**
 * Moves a stock screen to the stock of its list that a swipe chose: the screen's stock (and its
 * intent's) becomes it.
 */
public class GestureChange {

    private final AbstractStockActivity activity;

    public GestureChange(AbstractStockActivity activity) {
        this.activity = activity;
    }

    /** Shows stock; its place in the list from 1, 0 when it is the stock shown already. */
    public int moveToNext(Stock stock) {
        if (stock == null || (activity.mStock != null && stock.getCodeInfo().toString().equals(activity.mStock.getCodeInfo().toString()))) {
            return 0;
        }
        activity.getIntent().putExtra("stock_key", stock);
        activity.setStockView(stock);
        activity.loadTitle();
        List<Stock> list = WinnerApplication.getInstance().getStockList();
        return list == null ? 1 : list.indexOf(stock) + 1;
    }

    public int moveToPrevious(Stock stock) {
        return moveToNext(stock);
    }
}

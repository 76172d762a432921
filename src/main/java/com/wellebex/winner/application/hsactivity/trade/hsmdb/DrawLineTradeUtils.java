package com.wellebex.winner.application.hsactivity.trade.hsmdb;

import android.app.Activity;

import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.model.Stock;

/**
 * The draw-line orders (划线下单) of the contract shown: where the chart is drawn on, and its
 * lines shown again.
 */
public class DrawLineTradeUtils {

    private static Activity activity;
    private static Stock stock;

    public static void setActivity(Activity drawingActivity) {
        activity = drawingActivity;
    }

    public static void setStock(Stock drawnStock) {
        stock = drawnStock;
    }

    /** Draws the contract's lines again on the chart of the screen. */
    public static void refresh() {
        if (activity instanceof AbstractStockActivity && ((AbstractStockActivity) activity).stockFenshiView != null) {
            ((AbstractStockActivity) activity).stockFenshiView.refreshView();
        }
    }
}

/*
 * Runnable that re-clicks whichever bottom button matches the page at currentPosition, which
 * re-runs that tab's click handling.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.view.View;

class MyStockDetail53Activity$3 implements Runnable {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$3(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The size check guards against an out-of-range currentPosition. News and trade pages
        // match none of the three types, so nothing happens for them. Re-clicking K-line can call
        // transformKline when a refresh is pending, the K-line button is selected and the switch
        // config is on.
        if(this.activity.currentPosition < this.activity.pageViews.size()) {
            View view = this.activity.pageViews.get(this.activity.currentPosition);
            if(view instanceof StockFenshiView) {
                this.activity.fenshiBtn.performClick();
            }
            else if(view instanceof PanKouMingxi) {
                this.activity.pankouBtn.performClick();
            }
            else if(view instanceof StockKlineView) {
                this.activity.klineBtn.performClick();
            }
        }
    }
}

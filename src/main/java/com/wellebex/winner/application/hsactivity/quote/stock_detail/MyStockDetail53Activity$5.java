/*
 * Runnable that lets the activity's registerGestureChangeActivity call be run as a task by
 * whatever executes it.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

class MyStockDetail53Activity$5 implements Runnable {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$5(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.registerGestureChangeActivity();
    }
}

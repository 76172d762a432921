/*
 * On message what 333, gives the activity's current mStock to tradePage if that page exists; every
 * other message is ignored.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.os.Handler;
import android.os.Message;

class MyStockDetialActivity$13 extends Handler {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$13(MyStockDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 333 && this.activity.tradePage != null) {
            this.activity.tradePage.setStock(this.activity.mStock);
        }
    }
}

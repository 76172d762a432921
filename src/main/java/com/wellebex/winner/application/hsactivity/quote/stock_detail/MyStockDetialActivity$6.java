/*
 * When the dialog it listens to is dismissed, takes whatever titleChild currently shows as
 * klinePeriodTitle, saves it in the runtime config under default_kline_date, and puts the
 * klinetime icon back on kTimeButton.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.DialogInterface;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;

class MyStockDetialActivity$6 implements DialogInterface.OnDismissListener {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$6(MyStockDetialActivity myStockDetialActivity) {
        this.activity = myStockDetialActivity;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.klinePeriodTitle = this.activity.titleChild.getText().toString();
        WinnerApplication.getInstance().getRuntimeConfig().setConfig("default_kline_date", this.activity.klinePeriodTitle);
        this.activity.kTimeButton.setImageResource(R.drawable.klinetime);
    }
}

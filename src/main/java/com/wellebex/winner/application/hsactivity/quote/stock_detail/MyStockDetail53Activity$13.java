/*
 * When the dialog held in bottomDialog is dismissed, copies the title text back into klinePeriod
 * and saves it under "default_kline_date" unless it is blank. It then resets the period button
 * image and drops the activity's reference to the dialog.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.DialogInterface;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

class MyStockDetail53Activity$13 implements DialogInterface.OnDismissListener {
    final MyStockDetail53Activity this$0;

    MyStockDetail53Activity$13(MyStockDetail53Activity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.this$0.klinePeriod = this.this$0.titleChild.getText().toString();
        // A blank title still replaces klinePeriod but leaves the saved setting unchanged.
        if (!Tool.isTrimEmpty(this.this$0.klinePeriod)) {
            WinnerApplication.getInstance().getRuntimeConfig().saveConfig("default_kline_date", this.this$0.klinePeriod);
        }
        this.this$0.kTimeButton.setImageResource(ColorUtils.getKlineTimeButtonImage());
        this.this$0.bottomDialog = null;
    }
}

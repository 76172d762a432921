/*
 * Builds an AlertDialog titled with the stock's code, stacking a price line over two EditTexts
 * hinted with the above and below prices. The constructor fills the price line from the stock's
 * new price, and updatePrice can refresh it while the dialog exists. Both buttons have null
 * listeners, so pressing either just closes the dialog.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * Setting a price warning (预警) of a futures contract: the price now, and the price above or
 * below which to be told.
 */
public class FutureWarningWindow {

    private final AlertDialog dialog;
    private final TextView priceView;

    public FutureWarningWindow(Activity activity, Stock stock, int type) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        priceView = new TextView(activity);
        content.addView(priceView);
        EditText above = new EditText(activity);
        above.setHint("价格高于");
        content.addView(above);
        EditText below = new EditText(activity);
        below.setHint("价格低于");
        content.addView(below);
        dialog = new AlertDialog.Builder(activity).setTitle(stock.getCode() + " 预警").setView(content)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).create();
        // There is no change text yet, so only the price is shown.
        updatePrice(stock.getNewPrice(), null);
    }

    public void show() {
        dialog.show();
    }

    /** The price now and its change. */
    public void updatePrice(float price, String change) {
        // For example, a price of 3.5 with change "+0.10" shows "最新 ", the formatted price, two
        // spaces, then "+0.10". A null change adds nothing.
        priceView.setText("最新 " + Tool.getDecimalFormat().format(price) + (change == null ? "" : "  " + change));
    }
}

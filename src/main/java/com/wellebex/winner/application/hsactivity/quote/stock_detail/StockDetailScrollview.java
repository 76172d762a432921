/*
 * A ScrollView that adds no behaviour of its own. It is only built by layout inflation, with the
 * given attributes.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the stock detail.
 */
public class StockDetailScrollview extends ScrollView {

    public StockDetailScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

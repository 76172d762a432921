/*
 * Inflates quote_hk_ah_item into this row once and keeps four text views. setModel writes an
 * AhItem into them: the A share's name, the price ratio, the H price and the A price, each number
 * to two decimals.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;

import java.text.DecimalFormat;

/**
 * The row of an AhItem (layout quote_hk_ah_item): name, 比价, H price, A price.
 */
public class AhItemView extends LinearLayout {

    private final TextView name;
    private final TextView ratio;
    private final TextView priceHK;
    private final TextView price;

    public AhItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.quote_hk_ah_item, this, true);
        name = (TextView) findViewById(R.id.ah_name);
        ratio = (TextView) findViewById(R.id.ah_ratio);
        priceHK = (TextView) findViewById(R.id.ah_h_price);
        price = (TextView) findViewById(R.id.ah_a_price);
    }

    public void setModel(AhItem item) {
        // The "0.00" pattern always shows two decimals, so a price of 1.5 appears as 1.50.
        DecimalFormat format = new DecimalFormat("0.00");
        name.setText(item.getStock().getStockName());
        // getPriceRatio returns 0 while the exchange rate or the A price is unknown. That case
        // shows "--" instead of 0.00.
        ratio.setText(item.getPriceRatio() == 0 ? "--" : format.format(item.getPriceRatio()));
        priceHK.setText(format.format(item.getStockHK().getNewPrice()));
        price.setText(format.format(item.getStock().getNewPrice()));
    }
}

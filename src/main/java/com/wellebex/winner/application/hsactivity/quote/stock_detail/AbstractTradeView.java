package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.widget.TextView;

/**
 * A price level of the pankou (卖一 ... 买五): its price, which a tap offers for an order.
 */
public class AbstractTradeView extends TextView {

    private String price;

    public AbstractTradeView(Context context) {
        super(context);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

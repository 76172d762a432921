/*
 * Shows holdings as a column of text lines under a title line. setTradeQuery rebuilds the whole
 * list from a query by moving its row index, and each line's click hands that row's code, account,
 * exchange type and sellable amount to the listener.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;

/**
 * The holdings under an order form, a line a holding; a tapped line hands its stock to the form.
 */
public class TradeQueryListView extends LinearLayout {

    /** A holding tapped: its code, stock account, exchange type and the amount it can sell. */
    public interface OnChiCangItemClickListener {
        void a(String stockCode, String stockAccount, String exchangeType, String balance);
    }

    private OnChiCangItemClickListener listener;

    public TradeQueryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the title of the empty list. */
    public void init() {
        removeAllViews();
        addLine("持仓", null);
    }

    /**
     * Same as init().
     */
    public void a() { init(); }

    public void setOnChiCangItemClickListener(OnChiCangItemClickListener listener) {
        this.listener = listener;
    }

    public void setTradeQuery(TradeQuery query) {
        // The list is cleared first, so each call replaces the old lines instead of adding to
        // them.
        init();
        for (int i = 0; i < query.getRowCount(); i++) {
            // Moves the shared query cursor; after the loop it rests on the last row.
            query.setIndex(i);
            // Captured in final locals so that each line's click reports its own row, even though
            // the query index has moved on.
            final String code = query.getString("stock_code");
            final String account = query.getString("stock_account");
            final String exchangeType = query.getString("exchange_type");
            final String enable = query.getString("enable_amount");
            // Example text: "name 600000 持仓1000 可用800".
            addLine(query.getString("stock_name") + " " + code + " 持仓" + query.getString("current_amount") + " 可用" + enable,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.a(code, account, exchangeType, enable);
                            }
                        }
                    });
        }
    }

    private void addLine(String text, OnClickListener click) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setPadding(16, 12, 16, 12);
        // The title line, which has no click, gets the light colour; holding lines get the normal
        // text colour.
        line.setTextColor(getResources().getColor(click == null ? R.color.winner_text_light : R.color.winner_text));
        line.setOnClickListener(click);
        addView(line);
    }
}

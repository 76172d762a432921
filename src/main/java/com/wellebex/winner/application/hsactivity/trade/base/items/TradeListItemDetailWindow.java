/*
 * A popup listing the fields of one trade query row, filled by setData and titled by either
 * setTitle. Its content is inflated from a layout, and the title, field list and close-position
 * button are looked up once in the constructor. Both the close button and the close-position
 * button only dismiss the window; setClosePositionVisible switches the latter between visible and
 * gone.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;

/**
 * A window with every titled field of one row of a trade list ("title：value" lines), closed by
 * its button; an option holding's window may also show a 平仓 button.
 */
public class TradeListItemDetailWindow extends PopupWindow {

    private final Context context;
    private final TextView title;
    private final LinearLayout fields;
    private final View closePosition;

    public TradeListItemDetailWindow(Context context) {
        // Inflated with no parent; the popup spans the full width and wraps its height.
        super(LayoutInflater.from(context).inflate(R.layout.trade_list_detail_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        title = (TextView) getContentView().findViewById(R.id.trade_detail_title);
        fields = (LinearLayout) getContentView().findViewById(R.id.trade_detail_fields);
        closePosition = getContentView().findViewById(R.id.trade_detail_close_position);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        getContentView().findViewById(R.id.trade_detail_close).setOnClickListener(close);
        closePosition.setOnClickListener(close);
    }

    public void setTitle(int titleRes) {
        title.setText(titleRes);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows the fields of row of tradeQuery. */
    public void setData(TradeQuery tradeQuery, int row) {
        // Clears the previous row's lines so repeated calls don't pile up.
        fields.removeAllViews();
        // Moves the query's current row, which other holders of the same query object see
        // afterwards.
        tradeQuery.setIndex(row);
        for (int column : tradeQuery.l()) {
            TextView field = new TextView(context);
            // One line per column in l(), with the text from d(column) and the value joined by a
            // full-width colon.
            field.setText(tradeQuery.d(column) + "：" + tradeQuery.getValue(column));
            fields.addView(field);
        }
    }

    public void setClosePositionVisible(boolean visible) {
        closePosition.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

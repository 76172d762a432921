/*
 * An abstract list adapter over a trade query in which each row shows its fields as text plus one
 * button per string from getOptions. setTradeQuery swaps the query and refreshes the list. getView
 * moves the query to the row, builds the text, then adds the buttons; each button reports its row
 * and option index to the listener, which is read at tap time. Subclasses only choose the button
 * labels.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;

/**
 * The rows of a trade query, each with its titled fields and a button per option (getOptions);
 * a tapped button goes to the listener with the row and the option's place.
 */
public abstract class TradeOptionAdapter extends BaseAdapter {

    public interface OnOptionClickListener {
        /**
         * form is the row index in the query, and position is the index of the tapped button in
         * getOptions.
         */
        void onOptionClick(int form, int position);
    }

    protected final Context context;
    private TradeQuery tradeQuery;
    private OnOptionClickListener listener;

    public TradeOptionAdapter(Context context) {
        this.context = context;
    }

    /** The texts of the buttons each row has. */
    protected abstract String[] getOptions();

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public void setTradeQuery(TradeQuery tradeQuery) {
        this.tradeQuery = tradeQuery;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tradeQuery == null ? 0 : tradeQuery.getRowCount();
    }

    @Override
    public Object getItem(int position) {
        // Moves the shared query's cursor to the row and returns the query itself, so the caller
        // must read it before another row is selected.
        tradeQuery.setIndex(position);
        return tradeQuery;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int form, View convertView, ViewGroup parent) {
        // Inflates a new row on every call, so buttons never accumulate on a recycled view.
        View row = LayoutInflater.from(context).inflate(R.layout.trade_option_item, parent, false);
        StringBuilder text = new StringBuilder();
        tradeQuery.setIndex(form);
        for (int column : tradeQuery.l()) {
            // Lines read "title：value", separated by newlines, with none before the first.
            text.append(text.length() == 0 ? "" : "\n").append(tradeQuery.d(column)).append("：").append(tradeQuery.getValue(column));
        }
        ((TextView) row.findViewById(R.id.trade_option_text)).setText(text);
        LinearLayout buttons = (LinearLayout) row.findViewById(R.id.trade_option_buttons);
        String[] options = getOptions();
        for (int i = 0; i < options.length; i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(options[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so a listener set after the rows were drawn still gets
                    // taps; with none set, taps do nothing.
                    if (listener != null) {
                        listener.onOptionClick(form, position);
                    }
                }
            });
            buttons.addView(button);
        }
        return row;
    }
}

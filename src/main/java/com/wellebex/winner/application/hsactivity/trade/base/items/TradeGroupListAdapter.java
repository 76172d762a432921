/*
 * Adds group headers to TradeListAdapter by building a position map each time notifyDataSetChanged
 * runs. A header goes before each row whose group column value differs from the last non-null
 * value seen. The overridden getDataIndex turns list positions into query rows, so the inherited
 * getView and getItem show data rows unchanged. Headers get their own view type, are disabled, and
 * read their text from the row they head. The map is built only in notifyDataSetChanged, so it
 * must be called after setData.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.winner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A trade list whose rows are grouped by the value of one column (the date of history rows): a
 * header with the value comes before each group.
 */
public class TradeGroupListAdapter extends TradeListAdapter {

    private final String group;
    /** Per list position: the query row, or -1 - (the first row of the group) for a header. */
    private final List<Integer> positions = new ArrayList<Integer>();

    public TradeGroupListAdapter(Context context, String group) {
        super(context);
        this.group = group;
    }

    @Override
    public void notifyDataSetChanged() {
        positions.clear();
        String last = null;
        for (int row = 0; tradeQuery != null && row < tradeQuery.getRowCount(); row++) {
            tradeQuery.setIndex(row);
            String value = group == null ? null : tradeQuery.getString(group);
            if (value != null && !value.equals(last)) {
                // Encodes a header as -1 - row so that row 0 stays distinct from a data index:
                // rows valued A, A, B give [-1, 0, 1, -3, 2].
                positions.add(-1 - row);
                last = value;
            }
            positions.add(row);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getDataIndex(int position) {
        // Every header collapses to -1 here, and a position outside the map also gives -1.
        return position < 0 || position >= positions.size() ? -1 : Math.max(positions.get(position), -1);
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return getDataIndex(position) >= 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getDataIndex(position) < 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getDataIndex(position) >= 0) {
            return super.getView(position, convertView, parent);
        }
        TextView header = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.trade_list_group, parent, false);
        // Decodes the header back to the row it heads, so -3 gives row 2.
        tradeQuery.setIndex(-1 - positions.get(position));
        header.setText(tradeQuery.getString(group));
        return header;
    }
}

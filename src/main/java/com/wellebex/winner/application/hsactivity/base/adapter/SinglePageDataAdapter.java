package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quote list as long as the whole market (setTotalCount) of which only a window of rows, from
 * the data start to the data end position, is loaded; the other rows show empty until their
 * window is loaded.
 */
public class SinglePageDataAdapter extends DataAdapter {

    private int totalCount;
    private int dataStartPosition;
    private int dataEndPosition;

    public SinglePageDataAdapter(Context context, byte[] showFields, int column) {
        super(context, showFields, column);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void setDataStartPosition(int position) {
        dataStartPosition = position;
    }

    public void setDataEndPosition(int position) {
        dataEndPosition = position;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    /** The reply moved to the row, or null when the row is not loaded. */
    @Override
    public Object getItem(int position) {
        if (getData() == null || position < dataStartPosition || position > dataEndPosition) {
            return null;
        }
        return super.getItem(position - dataStartPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItem(position) != null) {
            return super.getView(position - dataStartPosition, convertView, parent);
        }
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
        LinearLayout first = (LinearLayout) row.getChildAt(0);
        for (int i = 0; i < first.getChildCount() + row.getChildCount() - 1; i++) {
            ((TextView) (i < first.getChildCount() ? first.getChildAt(i) : row.getChildAt(i - first.getChildCount() + 1))).setText("");
        }
        return row;
    }
}

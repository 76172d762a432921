package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;

/**
 * Rows of a quote list: the first count rows of a sort reply, a text of each shown field a row
 * (the first in the flag colour). getItem gives the reply moved to the row.
 */
public class DataAdapter extends BaseAdapter {

    protected final Context context;
    private final byte[] showFields;
    private QuoteMacsSortPacket data;
    private int count;
    private int flagColor = Color.BLACK;

    /** column: the columns that stay put when the list scrolls sideways; this list does not. */
    public DataAdapter(Context context, byte[] showFields, int column) {
        this.context = context;
        this.showFields = showFields == null ? new byte[0] : showFields;
    }

    public void setData(QuoteMacsSortPacket data, int count) {
        this.data = data;
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public QuoteMacsSortPacket getData() {
        return data;
    }

    public void setFlagColor(int flagColor) {
        this.flagColor = flagColor;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        data.setIndex(position);
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
        data.setIndex(position);
        for (int i = 0; i < showFields.length; i++) {
            ((TextView) row.getChildAt(i)).setText(data.getFieldValue(showFields[i]));
        }
        return row;
    }

    protected LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < showFields.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(i == 0 ? flagColor : Color.BLACK);
            cell.setPadding(0, 16, 0, 16);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public void a(QuoteMacsSortPacket data, int count) { setData(data, count); }

    public void b(int count) { setCount(count); }

    public QuoteMacsSortPacket c() { return getData(); }

    public QuoteMacsSortPacket d() { return getData(); }
}

/*
 * Turns each two-element string array into one plain TextView row by joining the name and the
 * value, so any separator must already be part of the name.
 */
package com.wellebex.winner.application.hsactivity.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a name (with its separator) and its value ("最小变动价位  1", "可用资金：3000.00").
 */
public class ViewGroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Each array needs at least two elements, because getView reads indexes 0 and 1.
     */
    private final List<String[]> rows;

    public ViewGroupAdapter(Context context, List<String[]> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and its text replaced, so no earlier value remains on it.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(rows.get(position)[0] + rows.get(position)[1]);
        return row;
    }
}

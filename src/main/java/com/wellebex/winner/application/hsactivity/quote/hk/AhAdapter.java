/*
 * Backs the AH list with AhItem rows. setItems swaps in a whole new list and tells the list to
 * redraw. getView binds the item at each position to a row view, reusing a recycled AhItemView
 * where it can.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the AH table, an AhItemView each.
 */
public class AhAdapter extends BaseAdapter {

    private final Context context;
    private List<AhItem> items = new ArrayList<AhItem>();

    public AhAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AhItem> items) {
        // The caller's list is kept by reference rather than copied.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item after setItems replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an AhItemView, so only the model
        // changes on scroll.
        AhItemView row = convertView instanceof AhItemView ? (AhItemView) convertView : new AhItemView(context);
        row.setModel(items.get(position));
        return row;
    }
}

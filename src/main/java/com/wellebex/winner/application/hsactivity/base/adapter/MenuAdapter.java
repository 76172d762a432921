/*
 * Maps a list of MenuItem entries to list rows. getView reuses or creates a TextView, pads and
 * centres it, shows the entry's title and binds a click handler that hands the entry to whichever
 * listener is set when the tap happens.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * The entries of a screen's more-menu, one text row each, padded by padding dp; a tap on an entry
 * goes to the listener.
 */
public class MenuAdapter extends BaseAdapter {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item, View view);
    }

    private final Context context;
    private final List<MenuItem> items;
    private final int padding;
    /**
     * Null until set; taps then do nothing.
     */
    private OnMenuItemClickListener listener;

    public MenuAdapter(Context context, List<MenuItem> items, int padding) {
        this.context = context;
        this.items = items;
        this.padding = padding;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void a(OnMenuItemClickListener listener) { setOnMenuItemClickListener(listener); }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to TextView, so the list must only hand back views made
        // here.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        int px = Tool.dpToPx(padding);
        // Vertical padding is half the side padding by integer division: 21 px gives 21 at the
        // sides and 10 above and below.
        view.setPadding(px, px / 2, px, px / 2);
        view.setGravity(Gravity.CENTER);
        final MenuItem item = items.get(position);
        view.setText(item.getTitle(context));
        // Replaced on every bind, so a recycled row reports its current entry, not an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuItemClick(item, v);
                }
            }
        });
        return view;
    }
}

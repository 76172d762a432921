package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.winner.model.MenuItem;

import java.util.List;

/**
 * The entries of a screen's more-menu, one row of layout rowLayout (a TextView) each; a tap on an
 * entry goes to the listener.
 */
public class MenuAdapter extends BaseAdapter {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item, View view);
    }

    private final Context context;
    private final List<MenuItem> items;
    private final int rowLayout;
    private OnMenuItemClickListener listener;

    public MenuAdapter(Context context, List<MenuItem> items, int rowLayout) {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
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
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(rowLayout, parent, false);
        final MenuItem item = items.get(position);
        view.setText(item.getTitleRes());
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

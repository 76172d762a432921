/*
 * Holds a replaceable list of columns for a ListView and draws each column with an
 * InfoServiceItemView, reusing the recycled view when it is one.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.winner.application.hsactivity.info.item.InfoServiceItemView;

import java.util.ArrayList;
import java.util.List;

/** The columns of a column, one InfoServiceItemView each. */
public class InfoServiceListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list starts empty, so getCount returns 0 before a() is first called.
     */
    private List<InfoServiceData> services = new ArrayList<InfoServiceData>();

    public InfoServiceListAdapter(Context context) {
        this.context = context;
    }

    /** Shows these columns. */
    public void a(List<InfoServiceData> services) {
        // The list is kept rather than copied, so later changes made to it by the caller show at
        // the next refresh.
        this.services = services;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public InfoServiceData getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is refilled by setServiceData, which resets its text.
        InfoServiceItemView view = convertView instanceof InfoServiceItemView ? (InfoServiceItemView) convertView
                : new InfoServiceItemView(context);
        view.setServiceData(services.get(position));
        return view;
    }
}

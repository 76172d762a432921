package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.sdk.common.busi.TablePacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of table packets, one view of class T a row. A new packet replaces the rows shown,
 * or, in append mode, adds to them; at most pageSize rows of each packet are shown.
 */
public class DataSetTableAdapter<T extends View & DataSetTableAdapter.DataSetView> extends BaseAdapter {

    /** A row view: shows row of dataSet. */
    public interface DataSetView {
        void setDataSet(TablePacket dataSet, int row);
    }

    private final Context context;
    private final Class<T> viewClass;
    private final List<TablePacket> rowSets = new ArrayList<TablePacket>();
    private final List<Integer> rows = new ArrayList<Integer>();
    private boolean appendMode;
    private int pageSize = Integer.MAX_VALUE;

    public DataSetTableAdapter(Context context, Class<T> viewClass) {
        this.context = context;
        this.viewClass = viewClass;
    }

    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDataSet(TablePacket dataSet) {
        if (!appendMode) {
            rowSets.clear();
            rows.clear();
        }
        for (int row = 0; row < dataSet.getRowCount() && row < pageSize; row++) {
            rowSets.add(dataSet);
            rows.add(row);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /** The packet of the row, moved to it. */
    @Override
    public Object getItem(int position) {
        TablePacket dataSet = rowSets.get(position);
        dataSet.setIndex(rows.get(position));
        return dataSet;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T view;
        if (viewClass.isInstance(convertView)) {
            view = viewClass.cast(convertView);
        } else {
            try {
                view = viewClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make a " + viewClass.getName(), e);
            }
        }
        view.setDataSet(rowSets.get(position), rows.get(position));
        return view;
    }
}

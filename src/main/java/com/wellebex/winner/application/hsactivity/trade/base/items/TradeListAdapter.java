package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a trade query as a list: each row shows the values of the given columns in pairs
 * ("A/B"), under the list's title views that pair the titles the same way.
 */
public class TradeListAdapter extends BaseAdapter {

    protected final Context context;
    protected TradeQuery tradeQuery;
    protected List<Integer> columns = new ArrayList<Integer>();

    public TradeListAdapter(Context context) {
        this.context = context;
    }

    /** Shows the rows of tradeQuery, the columns of these indexes. */
    public void setData(TradeQuery tradeQuery, List<Integer> columns) {
        this.tradeQuery = tradeQuery;
        this.columns = new ArrayList<Integer>(columns);
    }

    public void a(TradeQuery tradeQuery, List<Integer> columns) { setData(tradeQuery, columns); }

    /** The query row shown at position, -1 where no row is. */
    public int getDataIndex(int position) {
        return tradeQuery == null || position < 0 || position >= tradeQuery.getRowCount() ? -1 : position;
    }

    @Override
    public int getCount() {
        return tradeQuery == null ? 0 : tradeQuery.getRowCount();
    }

    /** The query, at the row shown at position. */
    @Override
    public Object getItem(int position) {
        tradeQuery.setIndex(getDataIndex(position));
        return tradeQuery;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trade_list_item, parent, false);
        TextView[] cells = {(TextView) row.findViewById(R.id.trade_list_item1), (TextView) row.findViewById(R.id.trade_list_item2),
                (TextView) row.findViewById(R.id.trade_list_item3)};
        tradeQuery.setIndex(getDataIndex(position));
        for (int i = 0; i < cells.length; i++) {
            String text = i * 2 < columns.size() ? tradeQuery.getValue(columns.get(i * 2)) : null;
            if (text != null && i * 2 + 1 < columns.size()) {
                text += "/" + tradeQuery.getValue(columns.get(i * 2 + 1));
            }
            cells[i].setText(text);
            cells[i].setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return row;
    }
}

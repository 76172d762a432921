/*
 * Inflates the fund_situation_item layout into this row once, at construction, and keeps its three
 * text views. setDataSet then fills them from one row of a TablePacket's dataset, reading each
 * column by name.
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.t2sdk.common.share.dataset.Dataset;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;

/**
 * A row of the fund company list: the company's name, its code (fundcompanycode, which a tap
 * reads) and how many funds it has.
 */
public class FundSituationView extends LinearLayout implements DataSetTableAdapter.DataSetView {

    private final TextView name;
    private final TextView code;
    private final TextView fundCount;

    public FundSituationView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become children of this row, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.fund_situation_item, this, true);
        name = (TextView) findViewById(R.id.fundcompanyname);
        code = (TextView) findViewById(R.id.fundcompanycode);
        fundCount = (TextView) findViewById(R.id.fundcount);
    }

    @Override
    public void setDataSet(TablePacket dataSet, int row) {
        // row must be a valid index into the packet's dataset. All three values, the fund count
        // included, are shown as the strings getString returns, with no formatting.
        Dataset rows = dataSet.getDataset();
        name.setText(rows.getString(row, "company_name"));
        code.setText(rows.getString(row, "company_code"));
        fundCount.setText(rows.getString(row, "fund_count"));
    }
}

package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.armo.t2sdk.common.share.dataset.Dataset;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;

/**
 * A row of a company's fund list: name, code, net value and its date. Where fund trading
 * (function 1-29) is on, a tap opens the fund's trade menu.
 */
public class FundCompanyDetailView extends LinearLayout implements DataSetTableAdapter.DataSetView {

    private final TextView name;
    private final TextView code;
    private final TextView nav;
    private final TextView navDate;

    public FundCompanyDetailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fund_company_detail_item, this, true);
        name = (TextView) findViewById(R.id.fundname);
        code = (TextView) findViewById(R.id.fundcode);
        nav = (TextView) findViewById(R.id.fundnav);
        navDate = (TextView) findViewById(R.id.fundnavdate);
    }

    @Override
    public void setDataSet(TablePacket dataSet, int row) {
        Dataset rows = dataSet.getDataset();
        name.setText(rows.getString(row, "fund_name"));
        code.setText(rows.getString(row, "fund_code"));
        nav.setText(rows.getString(row, "nav"));
        navDate.setText(rows.getString(row, "nav_date"));
        if (WinnerApplication.getInstance().getRequirmentConfig().isFunctionEnabled("1-29")) {
            setOnClickListener(new FundCompanyDetailView$2(this, (MacsFundInCompanyQuery) dataSet, row));
        }
    }
}

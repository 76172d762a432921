/*
 * Binds one row of a TablePacket to four TextViews in an inflated layout. When config function
 * "1-29" is enabled, it attaches a FundRowClickListener for that row. A tap calls the query's
 * a(row) and then shows a MyMenu of three entries. FundMenuListener maps the chosen index to a
 * function id and forwards with the query's i() as "fund_code". With the function on, the dataset
 * passed in must be a MacsFundInCompanyQuery, since setDataSet casts it.
 */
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
import android.view.View;
import com.wellebex.winner.application.hsactivity.base.items.MyMenu;
import android.content.Intent;
import com.wellebex.winner.tools.ForwardUtils;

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
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.fund_company_detail_item, this, true);
        name = (TextView) findViewById(R.id.fundname);
        code = (TextView) findViewById(R.id.fundcode);
        nav = (TextView) findViewById(R.id.fundnav);
        navDate = (TextView) findViewById(R.id.fundnavdate);
    }

    @Override
    public void setDataSet(TablePacket dataSet, int row) {
        // Each column is read by name at the given row index.
        Dataset rows = dataSet.getDataset();
        name.setText(rows.getString(row, "fund_name"));
        code.setText(rows.getString(row, "fund_code"));
        nav.setText(rows.getString(row, "nav"));
        navDate.setText(rows.getString(row, "nav_date"));
        if (WinnerApplication.getInstance().getRequirmentConfig().isFunctionEnabled("1-29")) {
            // A new listener is made on each bind, holding this row's index.
            setOnClickListener(new FundRowClickListener(this, (MacsFundInCompanyQuery) dataSet, row));
        }
    }

    /**
     * A tap on a fund row: opens the trade menu for that row's fund.
     */
    static class FundRowClickListener
      implements View.OnClickListener
    {
      final FundCompanyDetailView view;
      final MacsFundInCompanyQuery query;
      final int row;

      FundRowClickListener(FundCompanyDetailView view, MacsFundInCompanyQuery query, int row)
      {
        this.view = view;
        this.query = query;
        this.row = row;
      }

      @Override
      public void onClick(View v)
      {
        // Runs before the menu opens, so whatever it does with the row happens before
        // FundMenuListener later reads query.i().
        this.query.a(this.row);
        // Entry order sets the index: 申购 is 0, 认购 is 1 and 赎回 is 2, which the switch in
        // FundMenuListener maps to ids.
        new MyMenu(this.view.getContext(), new String[] { "申购", "认购", "赎回" },
            new FundMenuListener(this, this.query)).show();
      }
    }

    /**
     * Menu on a fund row. Indexes 0, 1 and 2 forward to fixed function ids with the row's fund code as
     * "fund_code"; any other index does nothing.
     */
    static class FundMenuListener
      implements MyMenu.OnMyMenuClickListener
    {
      final FundRowClickListener parent;
      final MacsFundInCompanyQuery query;

      FundMenuListener(FundRowClickListener parent, MacsFundInCompanyQuery query)
      {
        this.parent = parent;
        this.query = query;
      }

      @Override
      public void onMyMenuClick(int index)
      {
        // Stays null for any index outside 0 to 2, which ends the method below.
        String topushId = null;
        switch (index)
        {
        case 0: 
          // Index 0 (申购) maps to the id ending in 2, and index 1 (认购) to the one ending in 1.
          topushId = "1-21-5-2";
          break;
        case 1: 
          topushId = "1-21-5-1";
          break;
        case 2: 
          topushId = "1-21-5-3";
          break;
        }
        if (topushId == null) {
          return;
        }
        Intent intent = new Intent();
        // Read from the query when the entry is picked, after the row's a(row) call, not at bind
        // time.
        intent.putExtra("fund_code", this.query.i());

        // Forwards from the row view's context with the chosen id and the intent carrying the fund
        // code.
        ForwardUtils.forwardFromContext(this.parent.view.getContext(), topushId, intent);
      }
    }
}

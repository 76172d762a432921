package com.wellebex.winner.application.hsactivity.quote.fund;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.winner.application.hsactivity.base.items.MyMenu;

/**
 * A tap on a fund row: opens the trade menu for that row's fund.
 */
class FundCompanyDetailView$2
  implements View.OnClickListener
{
  final FundCompanyDetailView view;
  final MacsFundInCompanyQuery query;
  final int row;

  FundCompanyDetailView$2(FundCompanyDetailView view, MacsFundInCompanyQuery query, int row)
  {
    this.view = view;
    this.query = query;
    this.row = row;
  }

  @Override
  public void onClick(View v)
  {
    this.query.a(this.row);
    new MyMenu(this.view.getContext(), new String[] { "申购", "认购", "赎回" },
        new FundCompanyDetailView$2$1(this, this.query)).show();
  }
}

package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.winner.application.hsactivity.base.items.MyMenu;
import com.wellebex.winner.tools.ForwardUtils;

/**
 * Menu on a fund row. Indexes 0, 1 and 2 forward to fixed function ids with the row's fund code as
 * "fund_code"; any other index does nothing.
 */
class FundCompanyDetailView$2$1
  implements MyMenu.OnMyMenuClickListener
{
  final FundCompanyDetailView$2 parent;
  final MacsFundInCompanyQuery query;

  FundCompanyDetailView$2$1(FundCompanyDetailView$2 parent, MacsFundInCompanyQuery query)
  {
    this.parent = parent;
    this.query = query;
  }

  @Override
  public void onMyMenuClick(int index)
  {
    String topushId = null;
    switch (index)
    {
    case 0: 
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
    intent.putExtra("fund_code", this.query.i());
    
    ForwardUtils.forwardFromContext(this.parent.view.getContext(), topushId, intent);
  }
}

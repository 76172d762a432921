package com.wellebex.winner.application.hsactivity.quote.fund;

import android.view.View;

import com.wellebex.winner.R;

/**
 * Steps one page back or forward from currentPage; clicks on other views do nothing.
 */
class FundCompanyDetailActivity$3
  implements View.OnClickListener
{
  final FundCompanyDetailActivity activity;

  FundCompanyDetailActivity$3(FundCompanyDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.nav_next_btn) {
      this.activity.loadPage(this.activity.currentPage + 1);
    } else if (v.getId() == R.id.nav_pre_btn) {
      this.activity.loadPage(this.activity.currentPage - 1);
    }
  }
}

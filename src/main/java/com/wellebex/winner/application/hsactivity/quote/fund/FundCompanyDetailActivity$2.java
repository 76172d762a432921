package com.wellebex.winner.application.hsactivity.quote.fund;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.tools.HsLog;

/**
 * Applies one result to the list on the UI thread.
 */
class FundCompanyDetailActivity$2
  implements Runnable
{
  final FundCompanyDetailActivity activity;
  final MacsFundInCompanyQuery query;

  FundCompanyDetailActivity$2(FundCompanyDetailActivity activity, MacsFundInCompanyQuery query)
  {
    this.activity = activity;
    this.query = query;
  }
  
  @Override
  public void run()
  {
    // A page becomes current only once its data is displayed.
    this.activity.currentPage = this.activity.pageNo;
    this.activity.dismissProgressDialog();
    // The adapter is created once, with DEFAULTCOUNT (20) rows per page. Later results reuse it
    // and move firstIndex by 20, forward or back according to addNextPage.
    if (this.activity.firstLoad)
    {
      this.activity.adapter = new DataSetTableAdapter<FundCompanyDetailView>(this.activity, FundCompanyDetailView.class);
      this.activity.adapter.setAppendMode(false);
      this.activity.adapter.setPageSize(this.activity.DEFAULTCOUNT);
      this.activity.firstLoad = false;
    }
    else
    {
      this.activity.adapter.setAppendMode(false);
      if (this.activity.addNextPage) {
        this.activity.firstIndex += this.activity.DEFAULTCOUNT;
      } else {
        this.activity.firstIndex -= this.activity.DEFAULTCOUNT;
      }
    }
    this.activity.adapter.setDataSet(this.query);
    this.activity.getListView().setSelection(this.activity.selectionPosition);
    this.activity.setListAdapter(this.activity.adapter);
    // More pages are assumed only when b() equals DEFAULTCOUNT exactly; for example, 19 or 21 both
    // set hasMore to false.
    if (this.query.b() == this.activity.DEFAULTCOUNT) {
      this.activity.hasMore = true;
    } else {
      this.activity.hasMore = false;
    }
    if (this.activity.isSupportAutogrow())
    {
      this.activity.getListView().setSelection(this.activity.selectionPosition);
      // needFocusSetup limits ensureListView to the first displayed result.
      if (this.activity.needFocusSetup)
      {
        this.activity.ensureListView();
        this.activity.needFocusSetup = false;
      }
    }
    HsLog.debug("outerexchange", this.query.b() + "");
  }
}

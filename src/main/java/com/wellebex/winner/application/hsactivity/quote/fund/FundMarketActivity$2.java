package com.wellebex.winner.application.hsactivity.quote.fund;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundCompnayQuery;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;

/**
 * Applies one company list result on the UI thread.
 */
class FundMarketActivity$2
  implements Runnable
{
  final FundMarketActivity activity;
  final MacsFundCompnayQuery query;

  FundMarketActivity$2(FundMarketActivity activity, MacsFundCompnayQuery query)
  {
    this.activity = activity;
    this.query = query;
  }
  
  @Override
  public void run()
  {
    // The adapter is built once, sized with the base class PAGE_SIZE rather than DEFAULTCOUNT.
    if (this.activity.firstLoad)
    {
      this.activity.adapter = new DataSetTableAdapter<FundSituationView>(this.activity, FundSituationView.class);
      
      this.activity.adapter.setAppendMode(false);
      
      this.activity.adapter.setPageSize(this.activity.PAGE_SIZE);
      this.activity.firstLoad = false;
    }
    else
    {
      this.activity.adapter.setAppendMode(false);
    }
    this.activity.adapter.setDataSet(this.query);
    this.activity.getListView().setSelection(this.activity.selectionPosition);
    this.activity.setListAdapter(this.activity.adapter);
    // This only clears hasNextPage; setting it is left to FundMarketActivity$1.
    if (this.query.b() < this.activity.PAGE_SIZE) {
      this.activity.hasNextPage = false;
    }
    if (this.activity.isSupportAutogrow())
    {
      this.activity.getListView().setSelection(this.activity.selectionPosition);
      // Clearing firstPage makes later forward requests start at page * 20 and stops bank fields
      // being added. This happens only in auto-grow mode.
      if (this.activity.firstPage)
      {
        this.activity.ensureListView();
        this.activity.firstPage = false;
      }
    }
  }
}

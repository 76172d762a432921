package com.wellebex.winner.application.hsactivity.quote.fund;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundCompnayQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.Tool;

/**
 * Handles network events whose k() is 650 for FundMarketActivity; other values are ignored.
 */
class FundMarketActivity$1
  extends Handler
{
  final FundMarketActivity activity;

  FundMarketActivity$1(FundMarketActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (msg.obj == null) {
      return;
    }
    if (!(msg.obj instanceof INetworkEvent)) {
      return;
    }
    INetworkEvent event = (INetworkEvent)msg.obj;
    // A nonzero c() closes the progress dialog and shows b() as a toast.
    if (event.c() != 0)
    {
      this.activity.dismissProgressDialog();
      Tool.showToast(event.b());
      return;
    }
    switch (event.k())
    {
    default: 
      return;
      case 650: 
      // Replies whose j() differs from the latest requestId are dropped, but a j() of 0 always
      // passes.
      if ((this.activity.requestId != event.j()) && (event.j() != 0)) {
        return;
      }
      this.activity.dismissProgressDialog();
      MacsFundCompnayQuery query = new MacsFundCompnayQuery(event.l());
      if (this.activity.firstPage) {
        this.activity.addBankFields(query);
      }
      // A b() above 20 marks another page. FundMarketActivity$2 can still clear hasNextPage when
      // b() is below PAGE_SIZE.
      if (query.b() > 20) {
        this.activity.hasNextPage = true;
      } else {
        this.activity.hasNextPage = false;
      }
      this.activity.showQuery(query);
      
      return;
    }
  }
}

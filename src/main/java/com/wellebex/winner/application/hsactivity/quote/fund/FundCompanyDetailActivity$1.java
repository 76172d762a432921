package com.wellebex.winner.application.hsactivity.quote.fund;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.Tool;

/**
 * Handles network events whose k() is 651 for FundCompanyDetailActivity; other values are ignored.
 */
class FundCompanyDetailActivity$1
  extends Handler
{
  final FundCompanyDetailActivity activity;

  FundCompanyDetailActivity$1(FundCompanyDetailActivity activity)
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
      case 651: 
      // Replies whose j() differs from the latest requestId are dropped, but a j() of 0 always
      // passes.
      if ((this.activity.requestId != event.j()) && (event.j() != 0)) {
        return;
      }
      this.activity.dismissProgressDialog();
      MacsFundInCompanyQuery query = new MacsFundInCompanyQuery(event.l());
      
      this.activity.showQuery(query);
      
      return;
    }
  }
}

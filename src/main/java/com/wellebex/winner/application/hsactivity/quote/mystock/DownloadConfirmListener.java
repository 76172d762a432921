/*
 * Handles the confirm tap of the download dialog: calls FutureTradeDialog.a().c(), shows the
 * activity's custom dialog and requests a my-stock download from the captured URL, storing the
 * request id on the activity for its requestHandler.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.view.View;

import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.network.RequestAPI;

class DownloadConfirmListener implements View.OnClickListener{
    final String url;
    final EditMyStockActivity activity;

    DownloadConfirmListener(EditMyStockActivity activity, String url){
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        FutureTradeDialog.a().c();
        //开始下载
        activity.showCustomDialog();
        activity.requestId = RequestAPI.requestDownloadMyStock(url, activity.requestHandler);
    }
}

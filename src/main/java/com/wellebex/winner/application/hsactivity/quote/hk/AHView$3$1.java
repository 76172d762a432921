package com.wellebex.winner.application.hsactivity.quote.hk;

import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;

/**
 * Shows a new rate in AHView's notice.
 */
class AHView$3$1 implements Runnable {
    final AHView$3 handler;
    final MacsMoneyExchangeQuery query;

    AHView$3$1(AHView$3 handler, MacsMoneyExchangeQuery query) {
        this.handler = handler;
        this.query = query;
    }

    @Override
    public void run() {
        handler.view.noticeView.setText("*注：比价=H股价*" + query.j() + "/A股价15分钟延迟行情");
        handler.view.refreshView();
    }
}

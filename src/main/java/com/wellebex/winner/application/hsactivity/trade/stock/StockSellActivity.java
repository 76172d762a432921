package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

/**
 * Stock sell (卖出, 1-21-2): as buying, and a tapped holding tells the amount it can sell.
 */
public class StockSellActivity extends StockBuyActivity {

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setEntrustBsType(ENTRUST_BS_SELL);
        mEntrustBsName = "委托卖出";
        super.onWellebexCreate(savedInstanceState);
        setOkButtonStyle(1, "卖出");
    }

    @Override
    protected void doChiCangItemClick(String stockCode, String stockAccount, String balance) {
        mTradeNormalEntrustView.setEnableAmount(balance);
    }
}

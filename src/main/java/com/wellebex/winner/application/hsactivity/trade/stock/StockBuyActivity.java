/*
 * A stock buy screen built on EntrustActivity. It requests the holdings, seeds an empty price from
 * incoming quotes, reads the entrust number from the confirm reply and asks for the holdings again
 * after an order.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.activity.EntrustActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

/**
 * Stock buy (买入, 1-21-1): the order form with the stock's five levels, the account's holdings
 * under it; a new stock's price starts at its last price.
 */
public class StockBuyActivity extends EntrustActivity {

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stock_entrust_activity);
        super.onWellebexCreate(savedInstanceState);
        // Style 0 with the label "买入" for the submit button.
        setOkButtonStyle(0, "买入");
    }

    @Override
    protected void requestChiCang() {
        // The holdings function id comes from the base screen; the reply goes to its handler.
        RequestAPI.sendRequest(new TablePacket(mStockHoldFuncId), mHandler, true);
    }

    @Override
    protected void onPriceReceived(String newPrice, String highLimitPrice, String lowLimitPrice, String openPrice,
                                   String prevClosePrice) {
        // The price is filled only while it is empty, so a price the user typed is not overwritten
        // by later quotes.
        if (Tool.isTrimEmpty(mTradeNormalEntrustView.getPrice())) {
            mTradeNormalEntrustView.setPrice(newPrice);
        }
    }

    @Override
    protected String getEntrustNo(INetworkEvent event) {
        // The entrust number is read from the reply body.
        return new EntrustConfirmPacket(event.l()).getEntrustNo();
    }

    /** The order changed the holdings. */
    @Override
    public void submitOk() {
        requestChiCang();
    }
}

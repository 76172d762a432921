package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.app.Activity;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.quote.base.items.OrderPanel;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.Tool;

/**
 * The fast order (快速下单) over the futures detail: the contract, the account's position in it,
 * its last price as the order's price, and buy and sell.
 */
public class FastBuySellKeyBoardView extends OrderPanel {

    /** 0 hidden, 1 shown. */
    public int showState;

    private String contractCode = "";
    private String position = "";
    private double lastPrice;

    public FastBuySellKeyBoardView(Activity activity) {
        super(activity);
        overlay();
    }

    /** The quote (and the trend) of the contract: its last price becomes the order's. */
    public void setData(Realtime realtime, Stock stock, StockTrend53.Data trend) {
        setStock(stock);
        if (realtime != null) {
            lastPrice = realtime.getNewPrice();
        }
        resetPrice();
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
        describe();
    }

    /** The account's positions; the contract's shows. */
    public void setPositionQuery(TradeQuery positions) {
        position = "";
        for (int i = 0; positions != null && i < positions.getRowCount(); i++) {
            positions.setIndex(i);
            if (Tool.formatContractCode(positions.getString("contract_code")).equalsIgnoreCase(contractCode)) {
                position += positions.getString("entrust_bs") + positions.getString("enable_amount") + "手 ";
            }
        }
        describe();
    }

    /** 0 buying first, 1 selling. */
    public void setBuySellType(int type) {
        amountEdit.setHint(type == 0 ? "买入数量" : "卖出数量");
    }

    /** 0 the amount in lots. */
    public void setAmountType(int type) {
        amountEdit.setText("1");
    }

    /** The order's price back to the last price. */
    public void resetPrice() {
        priceEdit.setText(lastPrice == 0 ? "" : Tool.getDecimalFormat().format(lastPrice));
    }

    /** The order's price (a price level tapped). */
    public void setPrice(String price) {
        priceEdit.setText(price);
    }

    private void describe() {
        info.setText(contractCode + " " + position);
    }

    @Override
    public void show() {
        super.show();
        showState = 1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showState = 0;
    }
}

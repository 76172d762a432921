/*
 * Cancels stock orders. createPacket asks function 401 for today's orders with withdraw_flag "1".
 * submitWithdraw takes a row position in the page's current query, sends function 304 with that
 * row's entrust number and exchange type, and shows progress. handleEvent toasts the cancelled
 * number when the 304 reply arrives.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeOptionActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeWithdraw;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;
import com.wellebex.winner.network.RequestAPI;

/**
 * Cancels the stock account's orders (撤单): lists today's orders that can still be cancelled
 * (function 401) and cancels one by its number (function 304).
 */
public class StockWithdraw implements ITradeWithdraw {

    private static final int WITHDRAW_FUNCTION_ID = 304;

    private final AbstractTradeOptionActivity page;

    public StockWithdraw(AbstractTradePage page) {
        // The page must be an AbstractTradeOptionActivity, or construction throws
        // ClassCastException.
        this.page = (AbstractTradeOptionActivity) page;
    }

    @Override
    public TablePacket createPacket() {
        TablePacket packet = new TablePacket(401);
        packet.setValue("withdraw_flag", "1");
        return packet;
    }

    @Override
    public TradeOptionAdapter getOptionAdapter() {
        return null;
    }

    @Override
    public void submitWithdraw(int form) {
        TradeQuery orders = page.getTradeQuery();
        // The argument is a row position: the shared query's cursor is moved there before the
        // row's fields are read.
        orders.setIndex(form);
        TablePacket packet = new TablePacket(WITHDRAW_FUNCTION_ID);
        packet.setValue("entrust_no", orders.getString("entrust_no"));
        packet.setValue("exchange_type", orders.getString("exchange_type"));
        // The progress dialog is shown before the request goes out.
        page.showProgressDialog();
        RequestAPI.d(packet, page.getHandler());
    }

    @Override
    public void handleEvent(INetworkEvent event) {
        if (event.k() == WITHDRAW_FUNCTION_ID) {
            // The number shown is read from the reply body, not from the row that was sent.
            page.showToast("撤单成功，委托编号：" + new TablePacket(event.l()).getString("entrust_no"));
        }
    }

    @Override
    public String getConfirmMsg() {
        return null;
    }

    @Override
    public int getWithdrawFunctionId() {
        return WITHDRAW_FUNCTION_ID;
    }
}

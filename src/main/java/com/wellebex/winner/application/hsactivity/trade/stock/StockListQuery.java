package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeList;

/**
 * A stock account's list of one query function (holdings, today's orders or deals); the page pages
 * it and sends it with the account's session.
 */
public class StockListQuery implements ITradeList {

    private final int functionId;

    protected StockListQuery(int functionId) {
        this.functionId = functionId;
    }

    @Override
    public TablePacket createPacket() {
        return new TablePacket(functionId);
    }

    @Override
    public void handleEvent(INetworkEvent event) {
    }
}

/*
 * Builds the history deal query, function 411, for a date range, and names init_date as the field
 * that groups the rows.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeHistroy;

/**
 * The stock account's deals between two dates (历史成交), function 411, grouped by day.
 */
public class StockHistoryDealQuery implements ITradeHistroy {

    public StockHistoryDealQuery(AbstractTradePage page) {
    }

    @Override
    public TablePacket createPacket(String start, String end) {
        TablePacket packet = new TablePacket(411);
        // The dates are passed through as given, with no checks on order or format.
        packet.setValue("start_date", start);
        packet.setValue("end_date", end);
        return packet;
    }

    @Override
    public String getGroup() {
        // Rows sharing this field's value are grouped together.
        return "init_date";
    }
}

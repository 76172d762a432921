package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;

/**
 * The stock account's deals of today (当日成交), function 402.
 */
public class StockTodayDealQuery extends StockListQuery {

    public StockTodayDealQuery(AbstractTradePage page) {
        super(402);
    }
}

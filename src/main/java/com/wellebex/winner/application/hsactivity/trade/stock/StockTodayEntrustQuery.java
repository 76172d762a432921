package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;

/**
 * The stock account's orders of today (当日委托), function 401.
 */
public class StockTodayEntrustQuery extends StockListQuery {

    public StockTodayEntrustQuery(AbstractTradePage page) {
        super(401);
    }
}

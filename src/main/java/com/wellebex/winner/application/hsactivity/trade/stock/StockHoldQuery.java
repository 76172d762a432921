/*
 * A holdings list query that is StockListQuery with function id 403.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;

/**
 * The stock account's holdings (持仓), function 403.
 */
public class StockHoldQuery extends StockListQuery {

    public StockHoldQuery(AbstractTradePage page) {
        super(403);
    }
}

/*
 * Builds the money query, function 405, with no parameters; the page argument is not stored.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradePage;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeMoney;

/**
 * The stock account's money, one row a currency (资金), function 405.
 */
public class StockMoneyQuery implements ITradeMoney {

    public StockMoneyQuery(AbstractTradePage page) {
    }

    @Override
    public TablePacket createPacket() {
        return new TablePacket(405);
    }
}

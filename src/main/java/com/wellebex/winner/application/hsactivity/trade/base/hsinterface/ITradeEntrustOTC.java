package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

/**
 * An order business that changes the list its page shows before it is shown.
 */
public interface ITradeEntrustOTC {

    TradeQuery a(TradeQuery query);
}

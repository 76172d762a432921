package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * The business of the money page (WinnerTradeMoneyPage): the request of the money rows, one a
 * money_type.
 */
public interface ITradeMoney {

    TablePacket createPacket();
}

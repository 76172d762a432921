package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * The business of a history page (WinnerTradeHistroyPage): the request for the dates from start
 * to end (yyyyMMdd), and the column its rows are grouped by (null for none).
 */
public interface ITradeHistroy {

    TablePacket createPacket(String start, String end);

    String getGroup();
}

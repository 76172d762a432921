package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * The business of a trade list page (WinnerTradeTablePage): the list's request, and the other
 * replies the page gets.
 */
public interface ITradeList {

    TablePacket createPacket();

    void handleEvent(INetworkEvent event);
}

package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;

/**
 * The business of the withdraw page (WinnerTradeWithdrawPage): the request of the orders that can
 * be cancelled, their list (null for the default), the cancel of the order in row form, the page's
 * other replies, the confirm text (null for the default) and the cancel's function id.
 */
public interface ITradeWithdraw {

    TablePacket createPacket();

    TradeOptionAdapter getOptionAdapter();

    void submitWithdraw(int form);

    void handleEvent(INetworkEvent event);

    String getConfirmMsg();

    int getWithdrawFunctionId();
}

package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * An order business that handles the refused requests of its page itself.
 */
public interface ITradeEntrustEx {

    /** A refused request; true when handled. */
    boolean a(INetworkEvent event);
}

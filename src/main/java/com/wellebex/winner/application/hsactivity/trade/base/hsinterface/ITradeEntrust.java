package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.model.Action;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;

/**
 * The business of a configurable order page (WinnerTradeEntrustPage), made with the page as its
 * constructor's argument.
 */
public interface ITradeEntrust {

    /** The form, null for a plain one. */
    TradeEntrustMainView a();

    /** A view put under the form, or null. */
    View b();

    /** The list under the form, null for none. */
    TablePacket c();

    /** The list column whose value a tapped row puts into the code field. */
    String d();

    /** The text the user confirms before the order goes; empty sends at once. */
    String e();

    /** Sends the order. */
    void f();

    /** Whether the order goes without confirming. */
    boolean g();

    void a(Action action);

    /** A reply to the page's handler. */
    void a(INetworkEvent event);
}

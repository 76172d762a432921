package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.items.StockInfoNew;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Handler of network replies: a message without a reply (the request failed) goes to
 * errorResult, a refused request to a (which calls error, showing the server's text, unless overridden), and a good
 * reply (or any other message) to hsHandleMessage, handleMsg unless overridden.
 */
public abstract class HsHandler extends Handler {

    /** The stocks whose trend and K-line have been asked for since they were last shown. */
    public static final Set<StockInfoNew> hasRequestedTrendDataList = new CopyOnWriteArraySet<StockInfoNew>();
    public static final Set<StockInfoNew> hasRequestedKlineDataList = new CopyOnWriteArraySet<StockInfoNew>();

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null) {
            errorResult();
        } else if (msg.obj instanceof INetworkEvent && ((INetworkEvent) msg.obj).getReturnCode() != 0) {
            a((INetworkEvent) msg.obj);
        } else {
            hsHandleMessage(msg);
        }
    }

    public void hsHandleMessage(Message msg) {
        handleMsg(msg);
    }

    protected void handleMsg(Message msg) {
    }

    /** Called when a request got no reply. */
    public void errorResult() {
    }

    /** A refused request; error unless overridden. */
    protected void a(INetworkEvent event) {
        error(event);
    }

    /** Called for a refused request: shows the server's text. */
    public void error(INetworkEvent event) {
        Tool.showToast(event.getErrorInfo());
        errorResult();
    }
}

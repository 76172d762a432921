package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * Handler of network replies: a message without a reply (the request failed) goes to
 * errorResult, a refused request to error, which shows its text, and a good reply to
 * hsHandleMessage.
 */
public abstract class HsHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null) {
            errorResult();
        } else if (msg.obj instanceof INetworkEvent && ((INetworkEvent) msg.obj).getReturnCode() != 0) {
            error((INetworkEvent) msg.obj);
        } else {
            hsHandleMessage(msg);
        }
    }

    public abstract void hsHandleMessage(Message msg);

    /** Called when a request got no reply. */
    public void errorResult() {
    }

    /** Called for a refused request: shows the server's text. */
    public void error(INetworkEvent event) {
        Tool.showToast(event.getErrorInfo());
        errorResult();
    }
}

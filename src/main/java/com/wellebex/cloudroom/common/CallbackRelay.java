package com.wellebex.cloudroom.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the SDK's callbacks on, as Messages, to the Handler.Callbacks registered with b(), in
 * the order they came; one that returns true consumes the message.
 */
public class CallbackRelay {

    private final List<Handler.Callback> listeners = new ArrayList<Handler.Callback>();

    /** Registers a listener; registering it again changes nothing. */
    public void b(Handler.Callback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Unregisters a listener. */
    public void a(Handler.Callback listener) {
        listeners.remove(listener);
    }

    protected void send(int what, int arg1, Object obj, Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        if (data != null) {
            msg.setData(data);
        }
        for (Handler.Callback listener : new ArrayList<Handler.Callback>(listeners)) {
            if (listener.handleMessage(msg)) {
                break;
            }
        }
    }
}

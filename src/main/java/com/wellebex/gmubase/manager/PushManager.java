package com.wellebex.gmubase.manager;

import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;

/**
 * Holds the callback that push messages are handed to. Stand-in for a push service: none is
 * connected, so nothing arrives unless a caller delivers it.
 */
public class PushManager {

    private HLPushReceiveCallBack callBack;

    public void setPushReceiveCallBack(HLPushReceiveCallBack callBack) {
        this.callBack = callBack;
    }
}

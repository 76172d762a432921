package com.wellebex.gmubase.Interface;

import android.os.Bundle;

/**
 * Receives push messages and notifications.
 */
public interface HLPushReceiveCallBack {
    void onMessageReceived(Bundle bundle);

    void onNotificationReceived(Bundle bundle);
}

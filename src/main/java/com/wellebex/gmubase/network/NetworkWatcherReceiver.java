/*
 * Receives connectivity broadcasts for NetworkManager and forwards each one to a single optional
 * callback, with the network's type name: a CONNECTED state calls onNetworkConnected and any other
 * state, CONNECTING included, calls onNetworkDisconnected.
 */
package com.wellebex.gmubase.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;

public class NetworkWatcherReceiver extends BroadcastReceiver {
    /**
     * Null until setCallBack is called; broadcasts received before then are ignored.
     */
    private NetWorlStateCallBack callback;
    private String TAG = "NetworkWatcher";

    public void setCallBack(NetWorlStateCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts without the network-info extra are dropped, so neither callback fires for
            // them.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                String typeName = networkInfo.getTypeName();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    if (callback != null) {
                        callback.onNetworkConnected(typeName);
                    }
                } else {
                    if (callback != null) {
                        callback.onNetworkDisconnected(typeName);
                    }
                }
            }
        }
    }
}

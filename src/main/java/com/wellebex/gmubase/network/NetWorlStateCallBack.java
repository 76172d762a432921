package com.wellebex.gmubase.network;

/**
 * Told when a network connects or disconnects, with the network's type name.
 */
public interface NetWorlStateCallBack {
    void onNetworkConnected(String typeName);

    void onNetworkDisconnected(String typeName);
}

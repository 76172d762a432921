package com.wellebex.armo.sdk.interfaces;

/**
 * What the network layer sends: a function id and the packet's body.
 */
public interface IBizPacket {

    int getFunctionId();

    byte[] getMessageBody();
}

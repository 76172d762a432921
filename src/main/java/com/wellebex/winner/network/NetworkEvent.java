/*
 * Holds one reply of the back end, or one failed request, as fixed values read through
 * INetworkEvent. MacsNetManager builds one for each reply or failure, with the id that send
 * returned as the event id. This lets handlers match it to their request.
 */
package com.wellebex.winner.network;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * A reply of the back end, or the failure of a request (return code -1, the reason as error
 * text, no body).
 */
public class NetworkEvent implements INetworkEvent {

    private final int functionId;
    private final int eventId;
    private final int returnCode;
    private final String errorInfo;
    private final byte[] messageBody;

    public NetworkEvent(int functionId, int eventId, int returnCode, String errorInfo, byte[] messageBody) {
        this.functionId = functionId;
        this.eventId = eventId;
        this.returnCode = returnCode;
        this.errorInfo = errorInfo;
        this.messageBody = messageBody;
    }

    @Override
    public int getFunctionId() {
        return functionId;
    }

    @Override
    public int getEventId() {
        return eventId;
    }

    @Override
    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public byte[] getMessageBody() {
        return messageBody;
    }

    /**
     * This event carries no serial number, so it always returns -1.
     */
    @Override
    public int getSerialNo() {
        return -1;
    }
}

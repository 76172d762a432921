package com.wellebex.armo.sdk.interfaces.event;

/**
 * A reply from the back end as the screens' Handlers get it in msg.obj: the function that
 * answered, the id of the request it answers (0 for data the server pushed), the return code
 * (0 = ok) with its error text, and the packet body.
 */
public interface INetworkEvent {

    int getFunctionId();

    int getEventId();

    int getReturnCode();

    String getErrorInfo();

    byte[] getMessageBody();

    /** The send counter of the request (-1 when it carried none); timer refreshes match by it. */
    int getSerialNo();

    default int k() { return getFunctionId(); }

    default int j() { return getEventId(); }

    default int c() { return getReturnCode(); }

    default String b() { return getErrorInfo(); }

    default byte[] l() { return getMessageBody(); }

    default int n() { return getSerialNo(); }

    /** The return code as text (the error number). */
    default String getErrorNo() { return String.valueOf(getReturnCode()); }

    default String g() { return getErrorNo(); }
}

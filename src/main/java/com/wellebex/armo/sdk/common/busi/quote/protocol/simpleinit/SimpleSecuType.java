package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

/**
 * One security type of the market init data.
 */
public class SimpleSecuType {

    /** How many securities the type has. */
    public int c;
}

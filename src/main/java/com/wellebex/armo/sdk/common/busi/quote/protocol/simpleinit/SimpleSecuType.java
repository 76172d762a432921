package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

/**
 * One security type of the market init data.
 */
public class SimpleSecuType {

    /** The type's name. */
    public String a;

    /** How many securities the type has. */
    public int c;

    /** The same count, under the name other screens read. */
    public short count;

    /** The price unit: prices on the wire are the price times this. */
    public short e;
}

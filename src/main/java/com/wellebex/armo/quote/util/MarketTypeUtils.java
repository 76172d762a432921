package com.wellebex.armo.quote.util;

/**
 * Markets of code types.
 */
public class MarketTypeUtils {

    /** The market of a code type: its high four bits (0x1000, 0x2000, 0x4000 ...). */
    public static int a(int codeType) {
        return codeType & 0xF000;
    }
}

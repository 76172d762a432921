package com.wellebex.armo.quote.util;

/**
 * Markets of code types.
 */
public class MarketTypeUtils {

    /** The market of a code type: its high four bits (0x1000, 0x2000, 0x4000 ...). */
    public static int a(int codeType) {
        return codeType & 0xF000;
    }

    /** The exchange of a code type: its high byte (0x4100 大商所, 0x4200 郑商所, 0x4300 上期所 ...). */
    public static int getMarketType(int codeType) {
        return codeType & 0xFF00;
    }

    public static int c(int codeType) { return getMarketType(codeType); }
}

package com.wellebex.armo.quote.initdata;

/**
 * A trading session of a code type, in minutes from the trading day's midnight: negative for the
 * evening before (night sessions), above 1440 past the next midnight.
 */
public class SecuTypeTime {

    private final int openTime;
    private final int closeTime;

    public SecuTypeTime(int openTime, int closeTime) {
        this.openTime = openTime;
        this.closeTime = closeTime;
    }

    public int getOpenTime() {
        return openTime;
    }

    public int getCloseTime() {
        return closeTime;
    }
}

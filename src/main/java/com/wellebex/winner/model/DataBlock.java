/*
 * Holds one bar's values as plain fields behind paired accessors, with no checks, so each setter
 * keeps whatever value it is given.
 */
package com.wellebex.winner.model;

/**
 * A K-line bar of StockKline53: its date (yyyymmdd, MMddHHmm for minute bars), prices and volume.
 */
public class DataBlock {

    /**
     * Both date forms fit an int: eight digits stay at most 99991231, below the int limit of
     * 2147483647.
     */
    private int date;
    private float open;
    private float close;
    private float high;
    private float low;
    /**
     * A long, so a volume above the int limit of 2147483647 still fits.
     */
    private long vol;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public long getVol() {
        return vol;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }
}

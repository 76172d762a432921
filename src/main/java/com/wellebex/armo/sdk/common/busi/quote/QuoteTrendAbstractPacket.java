/*
 * Reads the per-minute trend points of the current row, each one an array read by position. The
 * prices at positions 0 and 2 are wire integers divided by Tool.getPriceUnit for the current code.
 * Subclasses supply only the function id.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.winner.tools.Tool;

/**
 * An intraday trend: per security "new" and "prevClose" (prices) and "points", one a minute of the
 * trading day: [price, volume, average price].
 */
public abstract class QuoteTrendAbstractPacket extends QuoteDataPacket {

    protected QuoteTrendAbstractPacket(int functionId) {
        super(functionId);
    }

    protected QuoteTrendAbstractPacket(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
    }

    /**
     * A missing "points" array gives an empty one, so getDataCount is 0 and no index is valid.
     */
    private JSONArray points() {
        JSONArray points = currentRow().getJSONArray("points");
        return points == null ? new JSONArray() : points;
    }

    public int getDataCount() {
        return points().size();
    }

    public float getPrevClosePrice() {
        return price("prevClose");
    }

    /**
     * For example, a wire value of 12345 with a price unit of 1000 gives 12.345.
     */
    public float getPointPrice(int i) {
        return points().getJSONArray(i).getLongValue(0) / Tool.getPriceUnit(getCodeInfo());
    }

    public long getPointVolume(int i) {
        return points().getJSONArray(i).getLongValue(1);
    }

    public float getPointAveragePrice(int i) {
        return points().getJSONArray(i).getLongValue(2) / Tool.getPriceUnit(getCodeInfo());
    }
}

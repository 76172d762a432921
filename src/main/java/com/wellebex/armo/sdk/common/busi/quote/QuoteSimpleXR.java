/*
 * Reads the ex-rights list of the current row, where each item is an array read by position: the
 * date at 0, the bonus shares at 1 and the cash dividend at 2. The protected constructors let a
 * subclass reuse this reading under its own function id, as QuoteSimpleXRHK does with 5014.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.quote.CodeInfo;

/**
 * The ex-rights (除权除息) days of a stock, function 1037: "items" of [date (yyyymmdd), bonus
 * shares per 10 shares, cash dividend per 10 shares].
 */
public class QuoteSimpleXR extends QuoteDataPacket {

    public static final int FUNCTION_ID = 1037;

    public QuoteSimpleXR() {
        this(FUNCTION_ID);
    }

    protected QuoteSimpleXR(int functionId) {
        super(functionId);
    }

    public QuoteSimpleXR(byte[] messageBody) {
        this(messageBody, FUNCTION_ID);
    }

    protected QuoteSimpleXR(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        addCodeInfo(codeInfo);
    }

    /**
     * A row without "items" reads as an empty array, so getItemCount gives 0 instead of failing,
     * and the getters by index then accept no i at all.
     */
    private JSONArray items() {
        JSONArray items = currentRow().getJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    public int getItemCount() {
        return items().size();
    }

    /**
     * Each getter calls items() again, so it reads the row that is current when it is called.
     */
    public int getDate(int i) {
        return items().getJSONArray(i).getIntValue(0);
    }

    public float getBonusShares(int i) {
        return items().getJSONArray(i).getFloatValue(1);
    }

    public float getDividend(int i) {
        return items().getJSONArray(i).getFloatValue(2);
    }
}

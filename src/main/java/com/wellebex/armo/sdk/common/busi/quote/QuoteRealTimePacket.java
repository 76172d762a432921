package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.tools.Tool;

/**
 * Realtime quote, function 513: per security "new", "open", "high", "low", "prevClose",
 * "prevSettle", "upLimit", "downLimit" (prices), "volume" (hands), "amount", "rise" (the change) and the five
 * bid and ask levels ("bidPrices", "bidVolumes", "askPrices", "askVolumes"). A page that gets its
 * quote elsewhere (the cloud quote) fills one with the setters.
 */
public class QuoteRealTimePacket extends QuoteDataPacket {

    public static final int FUNCTION_ID = 513;

    private StockInfoNew codeInfoNew;

    /** A request, or an empty packet for the setters. */
    public QuoteRealTimePacket() {
        super(FUNCTION_ID);
    }

    public QuoteRealTimePacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    protected QuoteRealTimePacket(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
    }

    protected QuoteRealTimePacket(int functionId) {
        super(functionId);
    }

    public boolean a(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public void a_(CodeInfo codeInfo) { addCodeInfo(codeInfo); }

    public float b() { return getNewPrice(); }

    public float D() { return getUpPrice(); }

    public float ak() { return getOpenPrice(); }

    public float getOpenPrice() { return price("open"); }

    public float getMaxPrice() { return price("high"); }

    public float getMinPrice() { return price("low"); }

    public float getPrevClosePrice() { return price("prevClose"); }

    /** The previous settlement price (futures). */
    public float getPrevSettlementPrice() { return price("prevSettle"); }

    public float getLastSettlementPrice() { return getPrevSettlementPrice(); }

    public float bJ() { return getLastSettlementPrice(); }

    public boolean moveTo(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public long getTotalHand() { return currentRow().getLongValue("volume"); }

    public double getTotalAmount() { return currentRow().getDoubleValue("amount"); }

    public float getUpPrice() { return price("upLimit"); }

    public float getDownPrice() { return price("downLimit"); }

    public float getRise() { return price("rise"); }

    /** The price of bid level (0 = best); ask levels with bid false. */
    public float getLevelPrice(boolean bid, int level) {
        JSONArray prices = currentRow().getJSONArray(bid ? "bidPrices" : "askPrices");
        return prices == null || level >= prices.size() ? 0 : prices.getLongValue(level) / Tool.getPriceUnit(getCodeInfo());
    }

    public long getLevelVolume(boolean bid, int level) {
        JSONArray volumes = currentRow().getJSONArray(bid ? "bidVolumes" : "askVolumes");
        return volumes == null || level >= volumes.size() ? 0 : volumes.getLongValue(level);
    }

    /** The stock a filled packet is of. */
    public StockInfoNew getmCodeInfo() {
        return codeInfoNew;
    }

    public void setmCodeInfo(StockInfoNew codeInfoNew) {
        this.codeInfoNew = codeInfoNew;
        row().put("code", codeInfoNew.getCode());
        row().put("codeType", codeInfoNew.getCodeType());
    }

    private JSONObject row() {
        return editableRow();
    }

    private void setPrice(String key, float price) {
        row().put(key, Math.round(price * Tool.getPriceUnit(getCodeInfo())));
    }

    public void setUpPrice(float price) { setPrice("upLimit", price); }

    public void setDownPrice(float price) { setPrice("downLimit", price); }

    public void setPrevClose(float price) { setPrice("prevClose", price); }

    public void setNowPrice(float price) { setPrice("new", price); }

    public void setRise(float rise) { setPrice("rise", rise); }

    public void setTotalHand(int hands) { row().put("volume", hands); }

    public void setTotalAmount(double amount) { row().put("amount", amount); }
}

package com.wellebex.armo.quote.kline;

/**
 * One K-line bar: its date (yyyymmdd, or MMddHHmm for minute bars), prices, volume and amount.
 */
public class StockCompDayDataEx {

    private final int date;
    private float openPrice;
    private float maxPrice;
    private float minPrice;
    private float closePrice;
    private final long volume;
    private final double amount;

    public StockCompDayDataEx(int date, float openPrice, float maxPrice, float minPrice, float closePrice, long volume,
            double amount) {
        this.date = date;
        this.openPrice = openPrice;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.closePrice = closePrice;
        this.volume = volume;
        this.amount = amount;
    }

    public int getDate() {
        return date;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getClosePrice() {
        return closePrice;
    }

    public long getVolume() {
        return volume;
    }

    public double getAmount() {
        return amount;
    }

    /** The bar (the newest) takes a later price as its close. */
    public void takePrice(float price) {
        closePrice = price;
        maxPrice = Math.max(maxPrice, price);
        minPrice = Math.min(minPrice, price);
    }

    /** Adjusts the prices for an ex-rights day after this bar: (price - dividend) / (1 + bonus ratio). */
    public void exRights(float bonusRatio, float dividend) {
        openPrice = (openPrice - dividend) / (1 + bonusRatio);
        maxPrice = (maxPrice - dividend) / (1 + bonusRatio);
        minPrice = (minPrice - dividend) / (1 + bonusRatio);
        closePrice = (closePrice - dividend) / (1 + bonusRatio);
    }
}

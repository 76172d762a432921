package com.wellebex.winner.application.hsactivity.quote.hk;

import com.wellebex.winner.model.Stock;

/**
 * One row of the AH table: a company's A share and H share.
 */
public class AhItem {

    private Stock stock;
    private Stock stockHK;

    public void setStocks(Stock stock, Stock stockHK) {
        this.stock = stock;
        this.stockHK = stockHK;
    }

    /** The A share, which a tap on the row opens. */
    public Stock getStock() {
        return stock;
    }

    public Stock getStockHK() {
        return stockHK;
    }

    /** 比价: the H price in yuan (at AHActivity.exchangeRate) over the A price; 0 while either is unknown. */
    public double getPriceRatio() {
        if (AHActivity.exchangeRate <= 0 || stock.getNewPrice() == 0) {
            return 0;
        }
        return stockHK.getNewPrice() * AHActivity.exchangeRate / stock.getNewPrice();
    }
}

package com.wellebex.winner.model;

/**
 * What the stock screens' head shows last: the stock, with its prices, and the fields of the
 * head; a screen of the same stock shows it again without asking.
 */
public class ColligateHeadDataModle {

    private final Stock stock;
    private final String[] values;

    public ColligateHeadDataModle(Stock stock, String[] values) {
        this.stock = stock;
        this.values = values;
    }

    public Stock getStock() {
        return stock;
    }

    public String[] getValues() {
        return values;
    }
}

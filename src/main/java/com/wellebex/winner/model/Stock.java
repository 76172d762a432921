package com.wellebex.winner.model;

import com.wellebex.armo.quote.CodeInfo;

import java.io.Serializable;

/**
 * A security as the screens hand it on: its code, name and the last prices seen.
 */
public class Stock implements Serializable {

    private CodeInfo codeInfo;
    private String stockName;
    private float prevClosePrice;
    private float newPrice;

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setPrevClosePrice(float prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }
}

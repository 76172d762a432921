package com.wellebex.winner.application.items;

import java.io.Serializable;

/**
 * A stock by code and code type, as push requests and my-stock lists name it, with its type code
 * (exchange code such as "XSGE") and name. Two are equal when code and code type are.
 */
public class StockInfoNew implements Serializable {

    private String code;
    private short codeType;
    public String stockTypeCode;
    private String stockName;

    public StockInfoNew() {
    }

    public StockInfoNew(String code, short codeType) {
        this.code = code;
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public String getStockCode() { return getCode(); }

    public void setCode(String code) {
        this.code = code;
    }

    public short getCodeType() {
        return codeType;
    }

    public void setStockType(short codeType) {
        this.codeType = codeType;
    }

    public String getStockTypeCode() {
        return stockTypeCode;
    }

    public void setStockTypeCode(String stockTypeCode) {
        this.stockTypeCode = stockTypeCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StockInfoNew && codeType == ((StockInfoNew) other).codeType
                && String.valueOf(code).equals(String.valueOf(((StockInfoNew) other).code));
    }

    @Override
    public int hashCode() {
        return String.valueOf(code).hashCode() * 31 + codeType;
    }
}

package com.wellebex.winner.model;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.tools.Tool;

import java.io.Serializable;

/**
 * A security as the screens hand it on: its code, name, type code and the last prices seen.
 */
public class Stock implements Serializable {

    private CodeInfo codeInfo;
    private StockInfoNew codeInfoNew;
    private String stockTypeCode;
    private String stockName;
    private float prevClosePrice;
    private float prevSettlementPrice;
    private float newPrice;
    private String chiCang;
    private String riZeng;
    private String amount;

    public Stock() {
    }

    public Stock(StockInfoNew info) {
        codeInfoNew = info;
        codeInfo = new CodeInfo(info.getCode(), info.getCodeType());
        stockTypeCode = info.getStockTypeCode();
        stockName = info.getStockName();
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public String getCode() {
        return codeInfo == null ? null : codeInfo.getCode();
    }

    public int getCodeType() {
        return codeInfo == null ? 0 : codeInfo.getCodeType();
    }

    /** Sets the code and the type code, and the code type that the type code stands for. */
    public void setCodeAndType(String code, String typeCode) {
        stockTypeCode = typeCode;
        codeInfo = new CodeInfo(code, Integer.parseInt(Tool.getTypeCodeNumber(typeCode)));
    }

    public String getStockTypeCode() {
        return stockTypeCode;
    }

    public StockInfoNew getmCodeInfoNew() {
        return codeInfoNew;
    }

    public void setmCodeInfoNew(StockInfoNew codeInfoNew) {
        this.codeInfoNew = codeInfoNew;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public void setPrevClosePrice(float prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    public void setPrevSettlementPrice(float prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    /** Open interest (持仓). */
    public void setChiCang(String chiCang) {
        this.chiCang = chiCang;
    }

    /** Change of open interest today (日增). */
    public void setRiZeng(String riZeng) {
        this.riZeng = riZeng;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

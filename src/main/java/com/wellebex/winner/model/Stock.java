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
    private String anyPersent;
    private String underlying;
    private String exercisePirce;
    private String contractCode;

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

    /** The type code (exchange code such as "XSGE"): the one set, else the one of the code type. */
    public String getStockTypeCode() {
        return stockTypeCode != null ? stockTypeCode : Tool.getTypeCode(getCodeType());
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

    public void setPrevClosePrice(double prevClosePrice) {
        this.prevClosePrice = (float) prevClosePrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = (float) newPrice;
        this.anyPersent = null;
    }

    /** The change in percent as shown ("+1.25%"); null once a new price makes it out of date. */
    public String getAnyPersent() {
        return anyPersent;
    }

    public void setAnyPersent(String anyPersent) {
        this.anyPersent = anyPersent;
    }

    /** The code of an option's underlying contract. */
    public String getUnderlying() {
        return underlying;
    }

    public void setUnderlying(String underlying) {
        this.underlying = underlying;
    }

    /** An option's exercise price. */
    public String getExercisePirce() {
        return exercisePirce;
    }

    public void setExercisePirce(String exercisePirce) {
        this.exercisePirce = exercisePirce;
    }

    /** An option's contract code (of the exchange's option contracts). */
    public String getContractCode() {
        return contractCode;
    }

    public void setPrevSettlementPrice(float prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
        this.anyPersent = null;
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

package com.wellebex.winner.application.items;

/**
 * A stock by code and code type, as push requests and my-stock lists name it.
 */
public class StockInfoNew {

    private final String code;
    private final short codeType;

    public StockInfoNew(String code, short codeType) {
        this.code = code;
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public short getCodeType() {
        return codeType;
    }
}

package com.wellebex.armo.quote;

import java.io.Serializable;

/**
 * A security's code and code type. The code type packs the market (high bits) and the kind of
 * security (low byte: 0 index, 1 A share, ...).
 */
public class CodeInfo implements Serializable {

    private final String code;
    private final int codeType;

    public CodeInfo(String code, int codeType) {
        this.code = code;
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public int getCodeType() {
        return codeType;
    }

    public int getKind() {
        return codeType & 0xFF;
    }

    /** The market: the high four bits of the code type (0x1000 Shanghai/Shenzhen, 0x2000 Hong Kong, 0x4000 futures). */
    public int getMarket() {
        return codeType & 0xF000;
    }

    @Override
    public String toString() {
        return code + "." + codeType;
    }
}

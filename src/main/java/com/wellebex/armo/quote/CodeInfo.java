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
}

package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/**
 * The short information of securities, function 1040: per security "prevClose", "upLimit" and
 * "downLimit" (prices).
 */
public class QuoteSimpleStockInfoPacket extends QuoteDataPacket {

    public static final int FUNCTION_ID = 1040;

    public QuoteSimpleStockInfoPacket() {
        super(FUNCTION_ID);
    }

    public QuoteSimpleStockInfoPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    public void a(CodeInfo codeInfo) { addCodeInfo(codeInfo); }

    public boolean b(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public float getPrevClosePrice() { return price("prevClose"); }

    public float d() { return getPrevClosePrice(); }

    /** The highest price allowed today (涨停). */
    public float getUpPrice() { return price("upLimit"); }

    public float g() { return getUpPrice(); }

    /** The lowest price allowed today (跌停). */
    public float getDownPrice() { return price("downLimit"); }

    public float i() { return getDownPrice(); }
}

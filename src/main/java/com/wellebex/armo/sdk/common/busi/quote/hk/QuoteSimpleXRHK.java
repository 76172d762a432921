package com.wellebex.armo.sdk.common.busi.quote.hk;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleXR;

/**
 * The ex-rights days of a Hong Kong stock, function 5014; items as QuoteSimpleXR.
 */
public class QuoteSimpleXRHK extends QuoteSimpleXR {

    public static final int FUNCTION_ID = 5014;

    public QuoteSimpleXRHK() {
        super(FUNCTION_ID);
    }

    public QuoteSimpleXRHK(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}

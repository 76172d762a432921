package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;

/**
 * Reply of the my-stock upload, function 226: {"error_no"}.
 */
public class MacsUploadMyStockPacket extends QuotePacket {

    public MacsUploadMyStockPacket(byte[] messageBody) {
        super(messageBody, 226);
    }

    /** The error number, 0 when the list was stored. */
    public int i() { return body.getIntValue("error_no"); }
}

package com.wellebex.armo.sdk.common.busi.macs;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;

/**
 * Download of a my-stock list, function 227. The request carries the list's address ("url"); the
 * reply is {"error_no", "rows": [{"type", "code"}]}, one row a stock (its type code and code),
 * read with a cursor: c puts it before the first row, e moves to the next and tells whether there
 * was one.
 */
public class MacsDownloadMyStockPacket extends QuotePacket {

    public static final int FUNCTION_ID = 227;

    private JSONArray rows;
    private int index = -1;

    public MacsDownloadMyStockPacket(String url) {
        super(FUNCTION_ID);
        put("url", url);
    }

    public MacsDownloadMyStockPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
        rows = body.getJSONArray("rows");
        if (rows == null) {
            rows = new JSONArray();
        }
    }

    /** The error number, 0 when the list came. */
    public int j() { return body.getIntValue("error_no"); }

    public void c() { index = -1; }

    public boolean e() { return ++index < rows.size(); }

    /** The stock's type code. */
    public String n() { return rows.getJSONObject(index).getString("type"); }

    public String l() { return rows.getJSONObject(index).getString("code"); }
}

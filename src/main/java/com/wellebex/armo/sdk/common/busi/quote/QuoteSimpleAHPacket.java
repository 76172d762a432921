package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;

/**
 * A reply of the AH function 5005: one row a company listed in Shanghai/Shenzhen (A) and Hong Kong
 * (H), {"aCode", "aCodeType", "aName", "aPrice", "hCode", "hCodeType", "hName", "hPrice"}, prices
 * times their type's price unit. Read with a cursor: aM puts it before the first row, aN tells
 * whether a row follows, p_ moves to it.
 */
public class QuoteSimpleAHPacket extends QuotePacket {

    public static final int FUNCTION_ID = 5005;

    private final JSONArray rows;
    private int index = -1;

    public QuoteSimpleAHPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
        JSONArray list = body.getJSONArray("rows");
        rows = list == null ? new JSONArray() : list;
    }

    private JSONObject row() {
        return rows.getJSONObject(index);
    }

    /** Number of rows. */
    public int a() { return rows.size(); }

    /** Puts the cursor before the first row. */
    public void aM() { index = -1; }

    /** Whether a row follows the cursor. */
    public boolean aN() { return index + 1 < rows.size(); }

    /** Moves the cursor to the next row. */
    public void p_() { index++; }

    /** The A share. */
    public CodeInfo c() { return new CodeInfo(row().getString("aCode"), row().getIntValue("aCodeType")); }

    public String d() { return row().getString("aName"); }

    public float e() { return row().getFloatValue("aPrice"); }

    /** The H share. */
    public CodeInfo g() { return new CodeInfo(row().getString("hCode"), row().getIntValue("hCodeType")); }

    public String h() { return row().getString("hName"); }

    public float i() { return row().getFloatValue("hPrice"); }
}

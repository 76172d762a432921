package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.sdk.common.busi.quote.fields.InvestDayData;

/**
 * A reply of the volume eye function 5010: the index's trading days, oldest first ({"rows":
 * [day, ...]}, see InvestDayData). d selects a day, c reads it.
 */
public class QuoteVolumeEyePacket extends QuotePacket {

    public static final int FUNCTION_ID = 5010;

    private final JSONArray rows;
    private int index;

    public QuoteVolumeEyePacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
        JSONArray list = body.getJSONArray("rows");
        rows = list == null ? new JSONArray() : list;
    }

    /** Number of days. */
    public int a() { return rows.size(); }

    public void d(int row) { index = row; }

    public InvestDayData c() { return new InvestDayData(rows.getJSONObject(index)); }
}

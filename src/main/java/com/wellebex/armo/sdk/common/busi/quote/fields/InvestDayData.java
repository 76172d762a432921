package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.alibaba.fastjson.JSONObject;

/**
 * One trading day of the volume eye: {"date": yyyymmdd, "valid": 1 when the day gives a signal,
 * "color": the signal, 0 black (risk), 0x00FF00 green (falling), 0xFF0000 red (rising)}.
 */
public class InvestDayData {

    private final JSONObject day;

    public InvestDayData(JSONObject day) {
        this.day = day;
    }

    /** Non-zero when the day gives a signal. */
    public int l() {
        return day.getIntValue("valid");
    }

    /** The signal's colour. */
    public int m() {
        return day.getIntValue("color");
    }
}

package com.wellebex.armo.quote;

import com.alibaba.fastjson.JSONObject;

/**
 * The option terms of a sort row (field 117): {"expire": yyyymmdd, "exercise": exercise price
 * scaled like the row's prices}.
 */
public class OptionInfo {

    private final JSONObject terms;

    public OptionInfo(JSONObject terms) {
        this.terms = terms;
    }

    /** The expiry date, yyyymmdd. */
    public int a() {
        return terms.getIntValue("expire");
    }

    /** The exercise price, scaled like the row's prices. */
    public int i() {
        return terms.getIntValue("exercise");
    }
}

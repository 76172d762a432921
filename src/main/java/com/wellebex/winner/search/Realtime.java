package com.wellebex.winner.search;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.model.Stock;

/**
 * Realtime quote data of a stock, as the H5 data centre sends it ({"code", "typeCode", "name",
 * "last", "prevClose", "prevSettle", "openInterest", "dayAdd", "amount"}) and as it is pushed
 * for a stock a screen watches (see AutoPushUtil).
 */
public class Realtime {

    private final JSONObject data;

    public Realtime(JSONObject data) {
        this.data = data;
    }

    /** The stock: code, type code and name. */
    public Stock a() {
        Stock stock = new Stock();
        stock.setCodeAndType(data.getString("code"), data.getString("typeCode"));
        stock.setStockName(data.getString("name"));
        return stock;
    }

    /** Last price. */
    public double k() { return data.getDoubleValue("last"); }

    /** Previous close. */
    public double e() { return data.getDoubleValue("prevClose"); }

    /** Previous settlement price. */
    public double al() { return data.getDoubleValue("prevSettle"); }

    /** Open interest. */
    public String ai() { return data.getString("openInterest"); }

    /** Change of open interest today. */
    public long ak() { return data.getLongValue("dayAdd"); }

    /** Amount traded. */
    public double p() { return data.getDoubleValue("amount"); }
}

package com.wellebex.winner.search;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * Realtime quote data of a stock, as the H5 data centre sends it ({"code", "typeCode", "name",
 * "last", "prevClose", "prevSettle", "open", "high", "low", "volume", "openInterest", "dayAdd",
 * "amount", "bids" and "asks": [[price, volume] ...], best first}), as a page builds it from a
 * quote (the cloud quote's), and as it is pushed for a stock a screen watches (see AutoPushUtil).
 */
public class Realtime {

    private final JSONObject data;

    public Realtime(JSONObject data) {
        this.data = data;
    }

    /** The quote of a realtime packet filled by a page. */
    public Realtime(QuoteRealTimePacket packet) {
        StockInfoNew info = packet.getmCodeInfo();
        data = new JSONObject();
        data.put("code", info.getCode());
        data.put("typeCode", info.getStockTypeCode());
        data.put("name", info.getStockName());
        data.put("last", packet.getNewPrice());
        data.put("prevClose", packet.getPrevClosePrice());
        data.put("volume", packet.getTotalHand());
        data.put("amount", packet.getTotalAmount());
    }

    /** The stock: code, type code and name. */
    public Stock getStock() {
        StockInfoNew info = new StockInfoNew(data.getString("code"), (short) Integer.parseInt(Tool.getTypeCodeNumber(data.getString("typeCode"))));
        info.setStockTypeCode(data.getString("typeCode"));
        info.setStockName(data.getString("name"));
        return new Stock(info);
    }

    public Stock a() { return getStock(); }

    public double getNewPrice() { return data.getDoubleValue("last"); }

    public double k() { return getNewPrice(); }

    public double getPrevClosePrice() { return data.getDoubleValue("prevClose"); }

    public double e() { return getPrevClosePrice(); }

    public double getPrevSettlementPrice() { return data.getDoubleValue("prevSettle"); }

    public double al() { return getPrevSettlementPrice(); }

    public double getOpenPrice() { return data.getDoubleValue("open"); }

    public double getHighPrice() { return data.getDoubleValue("high"); }

    public double getLowPrice() { return data.getDoubleValue("low"); }

    /** Volume, in hands. */
    public long getVolume() { return data.getLongValue("volume"); }

    /** Open interest (持仓). */
    public String getChiCang() { return data.getString("openInterest"); }

    public String ai() { return getChiCang(); }

    /** Change of open interest today (日增). */
    public long getRiZeng() { return data.getLongValue("dayAdd"); }

    public long ak() { return getRiZeng(); }

    /** Amount traded. */
    public double getAmount() { return data.getDoubleValue("amount"); }

    public double p() { return getAmount(); }

    /** How many levels of bids (or asks) the quote has. */
    public int getLevelCount(boolean bid) {
        JSONArray levels = data.getJSONArray(bid ? "bids" : "asks");
        return levels == null ? 0 : levels.size();
    }

    public double getLevelPrice(boolean bid, int level) {
        return data.getJSONArray(bid ? "bids" : "asks").getJSONArray(level).getDoubleValue(0);
    }

    public long getLevelVolume(boolean bid, int level) {
        return data.getJSONArray(bid ? "bids" : "asks").getJSONArray(level).getLongValue(1);
    }
}

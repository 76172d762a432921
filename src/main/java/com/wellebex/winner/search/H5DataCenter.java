package com.wellebex.winner.search;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.http.INetworkCallback;
import com.wellebex.winner.network.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The H5 quote data centre (param h5_quote_address): stock search and realtime data over HTTP.
 * Answers reach the caller's Handler as msg.what 3002 (search) or 3001 (realtime) with a
 * DataCenterMessage; a failed call sends msg.what -1.
 */
public class H5DataCenter {

    public static final int WHAT_REALTIME = 3001;
    public static final int WHAT_SEARCH = 3002;

    private static final H5DataCenter instance = new H5DataCenter();

    public static H5DataCenter getInstance() {
        return instance;
    }

    public static H5DataCenter a() { return getInstance(); }

    private static String address() {
        return WinnerApplication.getInstance().getParamConfig().getString("h5_quote_address");
    }

    /**
     * Looks for stocks whose code starts with key or whose name holds it, in the markets of the
     * search_mate_full_market_code setting.
     */
    public void searchStock(String key, int start, final Handler handler, Object tag) {
        JSONObject body = new JSONObject();
        body.put("key", key);
        body.put("start", start);
        body.put("markets", WinnerApplication.getInstance().getParamConfig().getString("search_mate_full_market_code"));
        OkHttpUtils.postJson(address() + "/h5/search", null, null, body, new Answer(handler, WHAT_SEARCH) {
            @Override
            Object item(JSONObject found) {
                Stock stock = new Stock();
                stock.setCodeAndType(found.getString("code"), found.getString("typeCode"));
                stock.setStockName(found.getString("name"));
                return stock;
            }
        });
    }

    /** Asks for the realtime data of stocks (by code and type code); none (null) asks for nothing. */
    public void requestRealtime(List<Stock> stocks, final Handler handler, String tag) {
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        JSONArray codes = new JSONArray();
        for (Stock stock : stocks) {
            JSONObject code = new JSONObject();
            code.put("code", stock.getCode());
            code.put("typeCode", stock.getStockTypeCode());
            codes.add(code);
        }
        JSONObject body = new JSONObject();
        body.put("codes", codes);
        OkHttpUtils.postJson(address() + "/h5/realtime", null, null, body, new Answer(handler, WHAT_REALTIME) {
            @Override
            Object item(JSONObject data) {
                return new Realtime(data);
            }
        });
    }

    public void b(List<Stock> stocks, Handler handler, String tag) { requestRealtime(stocks, handler, tag); }

    /** Turns a reply {"items": [...]} into the message for the caller. */
    private abstract static class Answer implements INetworkCallback {
        private final Handler handler;
        private final int what;

        Answer(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        abstract Object item(JSONObject data);

        @Override
        public void onSuccess(Map<String, String> headerMsg, String result) {
            JSONArray items = JSON.parseObject(result).getJSONArray("items");
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < items.size(); i++) {
                list.add(item(items.getJSONObject(i)));
            }
            handler.sendMessage(Message.obtain(handler, what, new DataCenterMessage(list)));
        }

        @Override
        public void onError(int errorNo, String errorMsg) {
            handler.sendEmptyMessage(-1);
        }
    }
}

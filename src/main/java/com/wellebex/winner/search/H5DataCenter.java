package com.wellebex.winner.search;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.DataBlock;
import com.wellebex.winner.model.StockKline53;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.http.INetworkCallback;
import com.wellebex.winner.network.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The H5 quote data centre (param h5_quote_address): stock search, realtime data, trends, bars and
 * ticks over HTTP. Answers reach the caller's Handler as msg.what 3002 (search), 3001 (realtime),
 * 3003 (ticks), 6001 (trend) or 6002 (bars); a failed call sends msg.what -1.
 */
public class H5DataCenter {

    public static final int WHAT_REALTIME = 3001;
    public static final int WHAT_SEARCH = 3002;
    public static final int WHAT_TICKS = 3003;
    public static final int WHAT_TREND = 6001;
    public static final int WHAT_KLINE = 6002;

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

    /** The realtime data of one stock: msg.what 3001 with the Realtime itself. */
    public void requestRealtime(Stock stock, final Handler handler, Object tag) {
        if (stock == null) {
            return;
        }
        List<Stock> stocks = new ArrayList<Stock>();
        stocks.add(stock);
        requestRealtime(stocks, new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ArrayList<Realtime> found = msg.what == WHAT_REALTIME ? ((DataCenterMessage) msg.obj).b(null) : new ArrayList<Realtime>();
                if (!found.isEmpty()) {
                    handler.sendMessage(Message.obtain(handler, WHAT_REALTIME, found.get(0)));
                } else if (msg.what != WHAT_REALTIME) {
                    handler.sendMessage(Message.obtain(handler, msg.what, msg.obj));
                }
            }
        }, null);
    }

    private static JSONObject stockOf(Stock stock) {
        JSONObject body = new JSONObject();
        body.put("code", stock.getCode());
        body.put("typeCode", stock.getStockTypeCode());
        return body;
    }

    /**
     * The stock's trend of today: msg.what 6001 with a StockTrend53, one item a trading minute; the
     * stock takes the reply's previous close, which the chart is drawn around.
     */
    public void requestTrend(Stock stock, final Handler handler, Object tag) {
        OkHttpUtils.postJson(address() + "/h5/trend", null, null, stockOf(stock), new Reply(handler) {
            @Override
            void take(JSONObject reply) {
                List<StockTrend53.Item> items = new ArrayList<StockTrend53.Item>();
                JSONArray list = reply.getJSONArray("items");
                for (int i = 0; i < list.size(); i++) {
                    StockTrend53.Item item = new StockTrend53.Item();
                    item.setPrice(list.getJSONObject(i).getDoubleValue("price"));
                    item.setVolume(list.getJSONObject(i).getLongValue("volume"));
                    item.setAvgPrice(list.getJSONObject(i).getDoubleValue("avgPrice"));
                    items.add(item);
                }
                StockTrend53.Data data = new StockTrend53.Data();
                data.setItems(items);
                stock.setPrevClosePrice(reply.getDoubleValue("prevClose"));
                StockTrend53 trend = new StockTrend53();
                trend.setData(data);
                handler.sendMessage(Message.obtain(handler, WHAT_TREND, trend));
            }
        });
    }

    /**
     * The stock's last count bars of type (1, 11, 2, 12, 3, 4, 5, 13, 16, 14: 1, 3, 5, 10, 15, 30
     * minutes, 1 to 4 hours; 6 day, 7 week, 8 month, 15 quarter, 9 year): msg.what 6002 with a
     * StockKline53. start and end (dates) are of the old protocol and go unused.
     */
    public void requestKline(Stock stock, long start, long end, int type, int count, final Handler handler, Object tag) {
        JSONObject body = stockOf(stock);
        body.put("type", type);
        body.put("count", count);
        OkHttpUtils.postJson(address() + "/h5/kline", null, null, body, new Reply(handler) {
            @Override
            void take(JSONObject reply) {
                JSONArray list = reply.getJSONArray("items");
                DataBlock[] blocks = new DataBlock[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    blocks[i] = new DataBlock();
                    blocks[i].setDate(item.getIntValue("date"));
                    blocks[i].setOpen(item.getFloatValue("open"));
                    blocks[i].setHigh(item.getFloatValue("high"));
                    blocks[i].setLow(item.getFloatValue("low"));
                    blocks[i].setClose(item.getFloatValue("close"));
                    blocks[i].setVol(item.getLongValue("volume"));
                }
                StockKline53.Data data = new StockKline53.Data();
                data.setData(blocks);
                StockKline53 kline = new StockKline53();
                kline.setData(data);
                handler.sendMessage(Message.obtain(handler, WHAT_KLINE, kline));
            }
        });
    }

    /**
     * count ticks of the stock, start back from the last: msg.what 3003 with a DataCenterMessage of
     * {"minute", "second", "price", "volume", "side"} (the minute as QuoteTickPacket has it).
     */
    public void requestTickDetails(CodeInfo codeInfo, int start, int count, final Handler handler, Object tag) {
        JSONObject body = new JSONObject();
        body.put("code", codeInfo.getCode());
        body.put("codeType", codeInfo.getCodeType());
        body.put("start", start);
        body.put("count", count);
        OkHttpUtils.postJson(address() + "/h5/ticks", null, null, body, new Reply(handler) {
            @Override
            void take(JSONObject reply) {
                handler.sendMessage(Message.obtain(handler, WHAT_TICKS, new DataCenterMessage(reply.getJSONArray("items"))));
            }
        });
    }

    /** Hands a reply on, or msg.what -1 with its error text when the data centre refused it. */
    private abstract static class Reply implements INetworkCallback {
        private final Handler handler;

        Reply(Handler handler) {
            this.handler = handler;
        }

        abstract void take(JSONObject reply);

        @Override
        public void onSuccess(Map<String, String> headerMsg, String result) {
            JSONObject reply = JSON.parseObject(result);
            if (reply.containsKey("error")) {
                handler.sendMessage(Message.obtain(handler, -1, reply.getString("error")));
            } else {
                take(reply);
            }
        }

        @Override
        public void onError(int errorNo, String errorMsg) {
            handler.sendEmptyMessage(-1);
        }
    }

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
            JSONObject reply = JSON.parseObject(result);
            JSONArray items = reply.getJSONArray("items");
            if (items == null) {
                handler.sendMessage(Message.obtain(handler, -1, reply.getString("error")));
                return;
            }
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

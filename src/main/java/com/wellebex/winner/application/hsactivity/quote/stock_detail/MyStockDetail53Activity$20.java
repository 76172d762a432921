/*
 * Handles the asynchronous OkHttp reply for the current stock's K-line data. The "candle" object
 * under "data" supplies a "fields" array and a row array keyed by code and stock type code. Each
 * row is mapped to a StockKline.Item with open, high, low and close prices, business_amount and
 * min_time, using zero for any missing column. Once every row has parsed, the activity's realtime
 * is replaced with a new Realtime bound to mStock, and the items go to stockKlineView. Failures
 * are logged without touching the view.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.search.StockKline;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class MyStockDetail53Activity$20 implements Callback {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$20(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HsLog.log(call.toString() + "--");
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()) {
            try {
                String body = response.body().string();
                HsLog.log(body);
                // Two parses are needed: "data" is parsed again as its own document before
                // "candle" is read from it.
                JSONObject candle = JSONObject.parseObject(JSONObject.parseObject(new org.json.JSONObject(body).getString("data")).getString("candle"));
                JSONArray fields = candle.getJSONArray("fields");
                // Rows come as "[v1,v2,...],[v1,v2,...]"; splitting on "]" leaves one row per entry
                String[] rows = candle.getString(this.activity.mStock.getCode() + "." + this.activity.mStock.getmCodeInfoNew().getStockTypeCode()).split("]");
                ArrayList<StockKline.Item> items = new ArrayList<>();
                int count = rows.length;
                int i;
                // With rows A, B, C the loop visits C, B, A, so items ends up in the reverse of
                // the server's order.
                for(i = 0; i < count; ++i) {
                    // Rows are read in reverse order
                    String row = rows[count - i - 1];
                    // Rows are cleaned exactly as in the trend handler: drop one leading comma,
                    // remove every '[', then split on commas.
                    if(row.startsWith(",")) {
                        row = row.substring(1);
                    }

                    if(row.contains("[")) {
                        row = row.replace("[", "");
                    }

                    String[] values = row.split(",");
                    StockKline.Item item = new StockKline.Item();
                    // findJsonIndex returns -999 when the field is not present
                    if(this.activity.findJsonIndex(fields, "close_px") == -999) {
                        item.setClosePrice(0.0);
                    }
                    else {
                        item.setClosePrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "close_px")]));
                    }

                    if(this.activity.findJsonIndex(fields, "high_px") == -999) {
                        item.setHighPrice(0.0);
                    }
                    else {
                        item.setHighPrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "high_px")]));
                    }

                    if(this.activity.findJsonIndex(fields, "low_px") == -999) {
                        item.setLowPrice(0.0);
                    }
                    else {
                        item.setLowPrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "low_px")]));
                    }

                    if(this.activity.findJsonIndex(fields, "open_px") == -999) {
                        item.setOpenPrice(0.0);
                    }
                    else {
                        item.setOpenPrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "open_px")]));
                    }

                    if(this.activity.findJsonIndex(fields, "business_amount") == -999) {
                        item.setBusinessAmount(0L);
                    }
                    else {
                        // business_amount passes through Tool.formatDecimal with 0 before
                        // Long.parseLong, so the long comes from that helper's output.
                        item.setBusinessAmount(Long.parseLong(Tool.formatDecimal(0, values[this.activity.findJsonIndex(fields, "business_amount")])));
                    }

                    if(this.activity.findJsonIndex(fields, "min_time") == -999) {
                        item.setMinTime(0);
                    }
                    else {
                        // min_time is parsed as an int here. A value with a decimal point throws
                        // and abandons the whole batch.
                        item.setMinTime(Integer.parseInt(values[this.activity.findJsonIndex(fields, "min_time")]));
                    }

                    items.add(item);
                }

                // realtime is replaced only after every row has parsed. A failed parse leaves the
                // previous Realtime and chart in place.
                this.activity.realtime = new Realtime();
                this.activity.realtime.setStock(this.activity.mStock);
                this.activity.stockKlineView.setKlineData(items);
            }
            catch(Exception e) {
                // Any exception aborts the whole batch, so no partial K-line is shown.
                e.printStackTrace();
            }
        }
        else {
            HsLog.log("\u5931\u8d25\u4e86" + response.message() + "--" + response.body().string());
        }

        response.close();
    }
}

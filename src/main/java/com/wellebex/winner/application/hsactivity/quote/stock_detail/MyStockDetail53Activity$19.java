/*
 * Handles the asynchronous OkHttp reply for the current stock's intraday trend. A successful body
 * is parsed as JSON, and the "trend" object's "fields" array tells which column of each row holds
 * min_time, last_px, avg_px and business_amount. Each row becomes a StockTrend53.Item, with zero
 * for any missing column. The item list is wrapped in StockTrend53.Data, passed through the
 * activity's initAveragePrice, and handed to stockFenshiView. Network and HTTP failures are only
 * logged.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class MyStockDetail53Activity$19 implements Callback {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$19(MyStockDetail53Activity activity) {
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
                String data = new JSONObject(body).getString("data");
                com.alibaba.fastjson.JSONObject trend = com.alibaba.fastjson.JSONObject.parseObject(new JSONObject(data).getString("trend"));
                // The "trend" object is found by parsing "data" as a second JSON document. Its
                // rows sit under a key made of the stock code, a dot and the stock type code.
                JSONArray fields = trend.getJSONArray("fields");
                // Rows come as "[v1,v2,...],[v1,v2,...]"; splitting on "]" leaves one row per entry
                String[] rows = trend.getString(this.activity.mStock.getCode() + "." + this.activity.mStock.getmCodeInfoNew().getStockTypeCode()).split("]");
                StockTrend53.Data trendData = new StockTrend53.Data();
                ArrayList<StockTrend53.Item> items = new ArrayList<>();
                int count = rows.length;
                int i;
                for(i = 0; i < count; ++i) {
                    String row = rows[i];
                    // For example, "[[930,10.5,10.4,100" loses its brackets and becomes
                    // "930,10.5,10.4,100". A following ",[931,10.6,10.45,200" loses its leading
                    // comma first, then its bracket. Empty trailing pieces from a closing "]]" are
                    // already dropped by String.split.
                    if(row.startsWith(",")) {
                        row = row.substring(1);
                    }

                    if(row.contains("[")) {
                        row = row.replace("[", "");
                    }

                    String[] values = row.split(",");
                    StockTrend53.Item item = new StockTrend53.Item();
                    // findJsonIndex returns -999 when the field is not present
                    if(this.activity.findJsonIndex(fields, "min_time") == -999) {
                        item.setMinTime(0L);
                    }
                    else {
                        // min_time must parse as an int; a decimal or out-of-range value throws
                        // and abandons the whole response.
                        item.setMinTime(Integer.parseInt(values[this.activity.findJsonIndex(fields, "min_time")]));
                    }

                    if(this.activity.findJsonIndex(fields, "last_px") == -999) {
                        item.setLastPrice(0.0);
                    }
                    else {
                        item.setLastPrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "last_px")]));
                    }

                    if(this.activity.findJsonIndex(fields, "avg_px") == -999) {
                        item.setAvgPrice(0.0);
                        item.setAvgLinePrice(0.0);
                    }
                    else {
                        item.setAvgPrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "avg_px")]));
                        // One avg_px column fills both the average price and the average-line
                        // price.
                        item.setAvgLinePrice(Double.parseDouble(values[this.activity.findJsonIndex(fields, "avg_px")]));
                    }

                    if(this.activity.findJsonIndex(fields, "business_amount") == -999) {
                        item.setBusinessAmount(0L);
                    }
                    else {
                        // The raw text goes through Tool.formatDecimal with 0 first, and the
                        // result is parsed as a long.
                        item.setBusinessAmount(Long.parseLong(Tool.formatDecimal(0, values[this.activity.findJsonIndex(fields, "business_amount")])));
                    }

                    items.add(item);
                }

                trendData.setItems(items);
                // The view gets data only after every row has parsed; it receives what
                // initAveragePrice returns for the full StockTrend53.Data.
                this.activity.stockFenshiView.setStockData(this.activity.mStock, this.activity.initAveragePrice(trendData));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            HsLog.log("\u5931\u8d25\u4e86" + response.message() + "--" + response.body().string());
        }

        response.close();
    }
}

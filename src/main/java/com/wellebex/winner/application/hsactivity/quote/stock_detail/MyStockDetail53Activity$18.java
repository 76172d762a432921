/*
 * Handles the HTTP reply for a quote snapshot of mStock. It parses the JSON body, pairs each named
 * field with its position in a flat value array, builds a Realtime from those values, and passes
 * it with mStock to the chart and pankou views. The last price, open price and previous close are
 * also written into mStock along the way. Any exception while parsing is printed and the remaining
 * steps are skipped, so mStock may keep values set before the failure.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.model.OtherForienStock;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.HsLog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class MyStockDetail53Activity$18 implements Callback {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$18(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed call is only logged, and the views keep their earlier data.
        HsLog.log(call.toString() + "--");
        e.printStackTrace();

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        if (response.isSuccessful()) {
            try {

                String resultString = response.body().string();

                HsLog.log(resultString);
                // the snapshot holds the values as one array, "fields" gives the index of each value
                JSONObject postObject = JSONObject.parseObject(new org.json.JSONObject(resultString).getString("data"));
                JSONObject stockJSONObj = JSONObject.parseObject(postObject.getString("snapshot"));
                // The entry key is the code, a dot and the stock type code, so code 123 with type
                // X gives "123.X". A missing key leaves stockJson null, and the replace call then
                // throws into the catch below.
                String stockJson = stockJSONObj.getString(activity.mStock.getCode() + "." + activity.mStock.getStockTypeCode());

                JSONArray fields = stockJSONObj.getJSONArray("fields");
                // Brackets are stripped and the text split on commas, so index i of SH53 lines up
                // with entry i of fields. For example "[10.5,10.2,null]" gives "10.5", "10.2" and
                // "null".
                String[] SH53 = stockJson.replace("[", "").replace("]", "").split(",");


                Realtime realtime = new Realtime();
                // realtime carries its own Stock holding mStock's code, type code and name, not
                // mStock itself.
                Stock stock = new Stock();
                stock.setCodeAndType(activity.mStock.getCode(), activity.mStock.getmCodeInfoNew().getStockTypeCode());
                stock.setStockName(activity.mStock.getStockName());

                realtime.setStock(stock);
                // Created on demand because the open_px branch below writes into it.
                if (activity.mStock.getOtherForienStock() == null) {
                    activity.mStock.setOtherForienStock(new OtherForienStock());
                }


                // findJsonIndex is called once for the test and again for each read. -999 means
                // the name is absent, and the value then defaults to 0. A literal null in a price
                // slot makes parseDouble throw and ends the whole parse.
                if (activity.findJsonIndex(fields, "last_px") == -999) {
                    realtime.setNewPrice(0.0);
                } else {
                    realtime.setNewPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "last_px")]));
                    activity.mStock.setNewPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "last_px")]));
                }
                if (activity.findJsonIndex(fields, "close_px") == -999) {
                    realtime.setClosePrice(0.0);
                } else {
                    realtime.setClosePrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "close_px")]));
                }
                if (activity.findJsonIndex(fields, "high_px") == -999) {
                    realtime.setHighPrice(0.0);
                } else {
                    realtime.setHighPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "high_px")]));

                }
                if (activity.findJsonIndex(fields, "low_px") == -999) {
                    realtime.setLowPrice(0.0);
                } else {
                    realtime.setLowPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "low_px")]));
                }
                if (activity.findJsonIndex(fields, "open_px") == -999) {
                    realtime.setOpenPrice(0.0);
                } else {
                    realtime.setOpenPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "open_px")]));
                    activity.mStock.getOtherForienStock().setOpen_price(Float.parseFloat(SH53[activity.findJsonIndex(fields, "open_px")]));
                }
                if (activity.findJsonIndex(fields, "day_add_amount") == -999) {
                    realtime.setDayAddAmount(0L);
                } else {
                    // day_add_amount accepts the text null as 0. Any other non-number throws and
                    // aborts the parse.
                    String value = SH53[activity.findJsonIndex(fields, "day_add_amount")];
                    if (value.equals("null")) {
                        realtime.setDayAddAmount(0L);

                    } else {
                        realtime.setDayAddAmount(Long.parseLong(value));
                    }
                }
                if (activity.findJsonIndex(fields, "business_amount") == -999) {
                    realtime.setBusinessAmount(0L);
                } else {
                    String value = SH53[activity.findJsonIndex(fields, "business_amount")];
                    if (value.equals("null")) {
                        realtime.setBusinessAmount(0L);
                    } else {
                        // business_amount also falls back to 0 for text that is not a long, so a
                        // bad value there does not abort the parse.
                        try {
                            realtime.setBusinessAmount(Long.parseLong(value));
                        } catch (NumberFormatException e) {
                            realtime.setBusinessAmount(0L);
                        }

                    }

                }
                if (activity.findJsonIndex(fields, "preclose_px") == -999) {
                    realtime.setPrevClosePrice(0.0);
                } else {
                    realtime.setPrevClosePrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "preclose_px")]));
                    activity.mStock.setPrevClosePrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "preclose_px")]));
                }
                if (activity.findJsonIndex(fields, "avg_px") == -999) {
                    realtime.setAveragePrice(0.0);
                } else {
                    realtime.setAveragePrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "avg_px")]));
                }
                if (activity.findJsonIndex(fields, "prev_settlement") == -999) {
                    realtime.setPrevSettlementPrice(0.0);
                } else {
                    realtime.setPrevSettlementPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "prev_settlement")]));
                }
                if (activity.findJsonIndex(fields, "settlement") == -999) {
                    realtime.setSettlementPrice(0.0);
                } else {
                    realtime.setSettlementPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "settlement")]));
                }
                if (activity.findJsonIndex(fields, "down_px") == -999) {
                    realtime.setDownPrice(0.0);
                } else {
                    realtime.setDownPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "down_px")]));
                }
                if (activity.findJsonIndex(fields, "up_px") == -999) {
                    realtime.setUpPrice(0.0);
                } else {
                    realtime.setUpPrice(Double.parseDouble(SH53[activity.findJsonIndex(fields, "up_px")]));
                }


                // Only one level per side is built: bid_price_i and bid_amnt_i go into the buy
                // list, and bid_price_o and bid_amnt_o into the sell list.
                ArrayList<Realtime.PriceVolumeItem> buyOneArr = new ArrayList<Realtime.PriceVolumeItem>();
                Realtime.PriceVolumeItem buyOne = new Realtime.PriceVolumeItem();
                if (activity.findJsonIndex(fields, "bid_price_i") == -999) {
                    buyOne.price = 0.0;
                } else {
                    buyOne.price = Double.parseDouble(SH53[activity.findJsonIndex(fields, "bid_price_i")]);
                }
                if (activity.findJsonIndex(fields, "bid_amnt_i") == -999) {
                    buyOne.volume = 0L;
                } else {
                    buyOne.volume = Long.parseLong(SH53[activity.findJsonIndex(fields, "bid_amnt_i")]);
                }


                buyOneArr.add(buyOne);
                realtime.setBuyItems(buyOneArr);
                ArrayList<Realtime.PriceVolumeItem> sellOneArr = new ArrayList<Realtime.PriceVolumeItem>();
                Realtime.PriceVolumeItem sellOne = new Realtime.PriceVolumeItem();
                if (activity.findJsonIndex(fields, "bid_price_o") == -999) {
                    sellOne.price = 0.0;
                } else {
                    sellOne.price = Double.parseDouble(SH53[activity.findJsonIndex(fields, "bid_price_o")]);
                }
                if (activity.findJsonIndex(fields, "bid_amnt_o") == -999) {
                    sellOne.volume = 0L;
                } else {
                    sellOne.volume = Long.parseLong(SH53[activity.findJsonIndex(fields, "bid_amnt_o")]);
                }

                sellOneArr.add(sellOne);
                realtime.setSellItems(sellOneArr);

                // The views receive mStock and the new Realtime. Unlike the handler path,
                // activity.realtime is not replaced here.
                activity.stockFenshiView.updateRealtime(activity.mStock, realtime);
                activity.stockKlineView.klineChart.refreshRealtime(activity.mStock, realtime);
                activity.panKouMingxi.setRealtimeData(activity.mStock, realtime);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // isSuccessful is false outside status 200 to 299. In that case the message and body
            // are logged and no view is touched.
            HsLog.log("失败了" + response.message() + "--" + response.body().string());
        }
        // Closes the response after both the success branch and the logged failure branch.
        response.close();
    }
}

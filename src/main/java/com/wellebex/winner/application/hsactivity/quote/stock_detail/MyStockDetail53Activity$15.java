/*
 * Receives data-center replies for the stock detail screen and copies them into the activity's
 * shared fields and views. The message's what code picks the branch. The payload in obj is
 * unwrapped with DataCenterMessage.getData, which is handed an empty instance of the expected
 * type. Realtime replies fill activity.mStock first and then pass mStock and the reply to
 * stockFenshiView, stockKlineView, panKouMingxi and the fast-buy keyboard, so those views read
 * fields set a moment earlier. For option types a reply also builds BDstock from mStock's
 * underlying and requests its quote; a later reply for that code completes BDstock and registers
 * auto push again.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.os.Handler;
import android.os.Message;

import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

/**
 * Keeps a reference to the activity so every branch can read and write its fields directly. The
 * no-argument Handler constructor binds the handler to the looper of the thread that creates it,
 * and handleMessage runs on that thread.
 */
class MyStockDetail53Activity$15 extends Handler {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$15(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // A null message is dropped before any cast of msg.obj is attempted.
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 2008:
                // The list is only checked for null or empty here. Either case returns early,
                // which also skips super.handleMessage.
                ArrayList klines = (ArrayList) (((DataCenterMessage) msg.obj).getData(new ArrayList()));
                if (klines == null) {
                    return;
                }
                if (klines.size() == 0) {
                    return;
                }
                break;
            case 3001:
                Realtime realtime = (Realtime) ((DataCenterMessage) msg.obj).getData(new Realtime());
                // Only a reply whose code equals mStock's code info updates the shown stock.
                // Otherwise the else-if branch below tries BDstock's code, and a reply matching
                // neither is ignored.
                if (activity.mStock.getmCodeInfoNew().getStockCode().equals(
                        realtime.getStock().getCode())) {
                    // Stored on the activity because the K-line branch further down checks
                    // activity.realtime before deciding how to set the bars.
                    activity.realtime = realtime;

                    activity.mStock.setStockName(activity.realtime
                            .getStock().getStockName());
                    activity.mStock.getmCodeInfoNew().setStockName(
                            activity.realtime.getStock()
                                    .getStockName());
                    activity.mStock.setNewPrice((float) activity.realtime.getNewPrice());
                    activity.mStock.setPrevClosePrice((float) activity.realtime
                            .getPrevClosePrice());
                    activity.mStock.setPrevSettlementPrice((float) activity.realtime
                            .getPrevSettlementPrice());
                    activity.mStock.setNewPrice((float) activity.realtime.getNewPrice());
                    activity.mStock.setChiCang(activity.realtime.getChiCang());
                    activity.mStock.setRiZeng("" + activity.realtime.getRiZeng());
                    activity.mStock.setAmount("" + activity.realtime.getAmount());

                    activity.mStock.setUnderlying(activity.realtime
                            .getUnderlying());
                    activity.mStock.setExercisePirce(""
                            + activity.realtime.getExercisePrice());
                    activity.mStock.setContractCode(activity.realtime
                            .getContractCode());
                    activity.mStock.setCallOrPut(activity.realtime.getCallOrPut());
                    activity.mStock.setM_OpenPrice(activity.realtime
                            .getOpenPrice());
                    activity.mStock.setExpireDate(activity.realtime.getExpireDate());


                    // The views are fed only after mStock is filled, since each view receives both
                    // mStock and the reply and may read either one.
                    activity.stockFenshiView.updateRealtime(activity.mStock,
                            activity.realtime);
                    activity.stockKlineView.updateKlineRealtime(activity.mStock,
                            activity.realtime);
                    activity.panKouMingxi.setPankouTempPrice(0.0);
                    activity.panKouMingxi.setRealtimeData(activity.mStock,
                            activity.realtime);
                    // mFastBuySellKeyBoardView may be null, so it is updated only when present. It
                    // also receives the trend info held by stockFenshiView.
                    if (activity.mFastBuySellKeyBoardView != null) {
                        activity.mFastBuySellKeyBoardView.updateQuote(
                                activity.realtime, activity.mStock,
                                activity.stockFenshiView.trendInfo);
                    }
                    // Ordinary types show the formatted name followed by the code, for example
                    // name X and code 123 give "X(123)". Code-only and option types show only the
                    // formatted code.
                    if (!Tool.isCodeOnlyType(activity.mStock
                            .getCodeType())
                            && !Tool.isOptionType(activity.mStock
                            .getmCodeInfoNew().getStockTypeCode())) {
                        activity.titleTv.setText(Tool.formatTitle(activity.mStock
                                .getStockName())
                                + "("
                                + activity.mStock.getCode() + ")");
                    } else {
                        activity.titleTv.setText(Tool.formatTitle(activity.mStock.getCode()));
                    }


                    // For option types, mStock is saved in the static lastOptionStock and a new
                    // BDstock is built from mStock's underlying code. A quote token is then
                    // requested for that code, and its reply is matched in the else-if branch
                    // below.
                    if (Tool.isOptionType(activity.mStock.getStockTypeCode())) {
                        String optionStockCode = activity.mStock.getUnderlying();
                        MyStockDetail53Activity.lastOptionStock = activity.mStock;
                        activity.BDstock = new Stock();
                        String Market = "";

                        // For type codes that need conversion, the underlying code is converted
                        // before use and the exercise price is copied to BDstock.
                        if (Tool.needsUnderlyingConversion(activity.mStock.getStockTypeCode())) {
                            optionStockCode = Tool.convertUnderlyingCode(optionStockCode);
                            activity.BDstock.setExercisePirce(activity.mStock
                                    .getExercisePirce());
                        }

                        activity.BDstock.setCodeAndType(optionStockCode, Market);
                        activity.requestQuoteToken(optionStockCode);
                    }
                    // Runs after all views were fed, so the reply's own stock holds the previous
                    // close, cast to float, for later readers of activity.realtime.
                    activity.realtime.getStock().setPrevClosePrice((float) activity.realtime
                            .getPrevClosePrice());
                } else if (activity.BDstock != null && activity.BDstock.getCode().equals(realtime.getCode())) {
                    // The reply matched BDstock's code, so BDstock receives its name, its new
                    // price and a fresh code info built from the reply's code, code type and stock
                    // type code.
                    activity.BDstock.setStockName(realtime.getStockName());
                    // The code type string is parsed as a short. A string that is not a valid
                    // short throws NumberFormatException here, and nothing in this method catches
                    // it.
                    StockInfoNew codeInfoNewBS = new StockInfoNew(realtime.getCode(),
                            Short.parseShort(Tool.toCodeTypeString(realtime.getCodeType())));
                    codeInfoNewBS.setStockTypeCode(realtime
                            .getStock().getStockTypeCode());
                    activity.BDstock.setNewPrice(realtime.getNewPrice());
                    activity.BDstock.setmCodeInfoNew(codeInfoNewBS);
                    // Both statics are set only once BDstock is complete. Being static, they are
                    // shared by every instance of the activity.
                    MyStockDetail53Activity.lastFutureStock = activity.BDstock;
                    MyStockDetail53Activity.lastOptionStock = activity.mStock;
                    activity.panKouMingxi.setBDSTOCK(activity.BDstock);
                    // Auto push is unregistered and then registered again for the activity only
                    // after BDstock has its code info and price.
                    AutoPushUtil.unregisterAutoPush(activity);
                    AutoPushUtil.registerAutoPush(activity);
                }
                break;
            case 4001:
                // pushed realtime quotes for the shown stock and its underlying
                ArrayList realtimes = (ArrayList) (((DataCenterMessage) msg.obj).getData(new ArrayList()));
                // Each pushed item is matched first against mStock and then against BDstock.
                // Unlike the single-reply branch, only prices, amounts, views and the title are
                // refreshed, and option fields are left as they were.
                for (int i = 0; i < realtimes.size(); i++) {
                    Realtime quote = (Realtime) realtimes.get(i);
                    if (activity.mStock.getmCodeInfoNew().getStockCode().equals(
                            quote.getStock().getCode())) {
                        activity.mStock.setStockName(quote.getStock().getStockName());
                        activity.mStock.getmCodeInfoNew().setStockName(quote.getStock().getStockName());
                        activity.mStock.setNewPrice((float) quote.getNewPrice());
                        activity.mStock.setPrevClosePrice((float) quote.getPrevClosePrice());
                        activity.mStock.setPrevSettlementPrice((float) quote.getPrevSettlementPrice());
                        activity.mStock.setNewPrice((float) quote.getNewPrice());
                        activity.mStock.setChiCang(quote.getChiCang());
                        activity.mStock.setRiZeng("" + quote.getRiZeng());
                        activity.mStock.setAmount("" + quote.getAmount());
                        activity.stockFenshiView.set53AutoData(quote);
                        if (activity.mFastBuySellKeyBoardView != null) {
                            activity.mFastBuySellKeyBoardView.updateQuote(quote, activity.mStock,
                                    activity.stockFenshiView.trendInfo);
                        }
                        // stockKlineView receives the push only when the K-line page is current.
                        // That is index 3 when the type has an F10 page and index 2 otherwise,
                        // because the layout without F10 shifts the pages down by one.
                        if (Tool.hasF10Page(activity.mStock.getStockTypeCode())) {
                            if (activity.currentPosition == 3) {
                                activity.stockKlineView.set53AutoData(quote);
                            }
                        } else if (activity.currentPosition == 2) {
                            activity.stockKlineView.set53AutoData(quote);
                        }
                        activity.panKouMingxi.setRealtimeData(activity.mStock, quote);
                        // The listener is optional. When set, it receives the new price and
                        // percentage after mStock has been updated.
                        if (activity.priceChangeListener != null) {
                            activity.priceChangeListener.onPriceChanged(activity.mStock.getNewPrice(),
                                    activity.mStock.getAnyPersent());
                        }
                        if (!Tool.isCodeOnlyType(activity.mStock.getCodeType())
                                && !Tool.isOptionType(activity.mStock.getmCodeInfoNew().getStockTypeCode())) {
                            activity.titleTv.setText(Tool.formatTitle(activity.mStock.getStockName())
                                    + "(" + activity.mStock.getCode() + ")");
                        } else {
                            activity.titleTv.setText(Tool.formatTitle(activity.mStock.getCode()));
                        }
                    } else if (activity.BDstock != null
                            && activity.BDstock.getCode().equals(quote.getCode())) {
                        // For BDstock only the price changes, and the same object is handed to
                        // panKouMingxi again.
                        activity.BDstock.setNewPrice(quote.getNewPrice());
                        activity.panKouMingxi.setBDSTOCK(activity.BDstock);
                    }
                }
                break;
            case 6001:
                // 分时图
                StockTrend53.Data StockTrend53Data = (StockTrend53.Data) ((DataCenterMessage) msg.obj)
                        .getData(new StockTrend53.Data());
                // The trend data passes through activity.initAveragePrice before stockFenshiView
                // receives it together with mStock.
                activity.stockFenshiView.setTrendData(activity.mStock,
                        activity.initAveragePrice(StockTrend53Data));

                break;
            case 6002:
                // K线
                if (msg == null || msg.obj == null)
                    return;
                ArrayList klines1 = (ArrayList) (((DataCenterMessage) msg.obj)
                        .getData(new ArrayList()));

                // When a realtime reply has already been stored, the bars are set together with
                // mStock and that reply. Before the first reply, only the bare list is set.
                if (activity.realtime != null && activity.realtime.getStock() != null) {
                    activity.stockKlineView.setKlineData(activity.mStock, activity.realtime,
                            klines1);
                } else {
                    activity.stockKlineView.setKlineList(klines1);
                }

                break;
            case 126:
                if (msg.getData() != null) {
                    // Requests the realtime quote first and the trend data second.
                    activity.requestRealtimeQuote();//请求实时行情数据
                    activity.requestTrendData();//请求分时图数据
                }
                break;
            case 1215:
                break;
        }
        // Reached by every branch that ends with break; the early returns above skip this call.
        super.handleMessage(msg);
    }

}

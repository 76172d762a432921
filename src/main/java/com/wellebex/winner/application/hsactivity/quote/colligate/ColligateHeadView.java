package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailView;
import com.wellebex.winner.model.ColligateHeadDataModle;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.NumberUtil;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The head of the stock screens: the stock's last price and change, and its open, high, low,
 * previous close, volume and amount, from the fields and realtime packets (or, while a chart's
 * cursor shows, the bar under it). What it shows last is kept (getColligateHeadDataModle), so a
 * screen of the same stock shows it at once.
 */
public class ColligateHeadView extends LinearLayout {

    /** Head values: price, change, open, high, low, previous close, volume, amount. */
    private static final int PRICE = 0, CHANGE = 1, OPEN = 2, HIGH = 3, LOW = 4, PREV_CLOSE = 5, VOLUME = 6, AMOUNT = 7;
    private static final String[] LABELS = {"", "", "今开", "最高", "最低", "昨收", "成交量", "成交额"};

    private static ColligateHeadDataModle lastModle;

    private final TextView[] views = new TextView[LABELS.length];
    private final String[] values = new String[LABELS.length];
    private final LinearLayout fieldRows;
    private Stock stock;
    private PageChanger pageChanger;
    private boolean receiveAutoData = true;
    private Activity currentActivity;
    private StockDetailView stockDetailView;

    public ColligateHeadView(Context context) {
        this(context, null);
    }

    public ColligateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Tool.dpToPx(8);
        setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout top = new LinearLayout(context);
        addView(top);
        fieldRows = new LinearLayout(context);
        fieldRows.setOrientation(VERTICAL);
        addView(fieldRows);
        LinearLayout row = null;
        for (int i = 0; i < LABELS.length; i++) {
            views[i] = new TextView(context);
            views[i].setTextColor(ColorUtils.getTextColor());
            if (i < OPEN) {
                views[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == PRICE ? 24 : 15);
                views[i].setPadding(0, 0, padding, 0);
                top.addView(views[i]);
                continue;
            }
            if ((i - OPEN) % 3 == 0) {
                row = new LinearLayout(context);
                fieldRows.addView(row);
            }
            row.addView(views[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        clear();
    }

    /** What the head showed last, with its stock; null before it showed one. */
    public static ColligateHeadDataModle getColligateHeadDataModle() {
        return lastModle;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setPageChanger(PageChanger pageChanger) {
        this.pageChanger = pageChanger;
        pageChanger.activity = getContext() instanceof Activity ? (Activity) getContext() : currentActivity;
    }

    /** Whether realtime data changes the head; off while a chart's cursor shows a bar. */
    public void setReceiveAutoData(boolean receiveAutoData) {
        this.receiveAutoData = receiveAutoData;
    }

    /** Landscape shows the price line only. */
    public void setShowMode(int orientation) {
        fieldRows.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? GONE : VISIBLE);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The stock detail whose chart the head belongs to. */
    public void setStockDetailView(StockDetailView stockDetailView) {
        this.stockDetailView = stockDetailView;
    }

    /** Adds the field ids the head needs to a fields request: the lot size (72). */
    public void addRequestFields(Stock stock, List<Byte> fields) {
        fields.add((byte) 72);
    }

    public void a(Stock stock, List<Byte> fields) { addRequestFields(stock, fields); }

    private DecimalFormat format() {
        return QuoteSimpleInitPacket.getPriceFormat(stock.getCodeInfo());
    }

    /** The name and the previous close. */
    public void updateHead(Stock stock, QuoteFieldsPacket fields) {
        this.stock = stock;
        values[PREV_CLOSE] = format().format(fields.getPrevClosePrice());
        show();
    }

    public void a(Stock stock, QuoteFieldsPacket fields) { updateHead(stock, fields); }

    public void setFieldsData(Stock stock, QuoteFieldsPacket fields) { updateHead(stock, fields); }

    /** The last price, its change from the previous close and the day's figures; skipped while a cursor shows. */
    public void updateHead(Stock stock, QuoteRealTimePacket realtime) {
        if (!receiveAutoData) {
            return;
        }
        this.stock = stock;
        showPrices(realtime.getNewPrice(), stock.getPrevClosePrice(), realtime.getOpenPrice(), realtime.getMaxPrice(),
                realtime.getMinPrice(), realtime.getTotalHand());
        values[AMOUNT] = NumberUtil.format(realtime.getTotalAmount());
        show();
    }

    public void a(Stock stock, QuoteRealTimePacket realtime) { updateHead(stock, realtime); }

    public void setRealTimeData(Stock stock, QuoteRealTimePacket realtime) { updateHead(stock, realtime); }

    /** A realtime quote of the H5 data centre (or a pushed one). */
    public void updateHead(Stock stock, Realtime realtime) {
        if (!receiveAutoData) {
            return;
        }
        this.stock = stock;
        showPrices((float) realtime.getNewPrice(), (float) realtime.getPrevClosePrice(), (float) realtime.getOpenPrice(),
                (float) realtime.getHighPrice(), (float) realtime.getLowPrice(), realtime.getVolume());
        values[AMOUNT] = NumberUtil.format(realtime.getAmount());
        show();
    }

    public void setRealTimeData(Stock stock, Realtime realtime) { updateHead(stock, realtime); }

    /**
     * The bar under a chart's cursor: "date", "open", "high", "low", "close", "prevClose" (the bar
     * before's close), "volume".
     */
    public void updateHead(Stock stock, Bundle bar) {
        this.stock = stock;
        showPrices(bar.getFloat("close"), bar.getFloat("prevClose"), bar.getFloat("open"), bar.getFloat("high"), bar.getFloat("low"),
                bar.getLong("volume"));
        values[CHANGE] += "  " + bar.getInt("date");
        values[AMOUNT] = null;
        show();
    }

    private void showPrices(float price, float base, float open, float high, float low, long volume) {
        DecimalFormat format = format();
        values[PRICE] = format.format(price);
        float change = price - base;
        values[CHANGE] = (change > 0 ? "+" : "") + format.format(change) + "  "
                + (base == 0 ? "--" : (change > 0 ? "+" : "") + Tool.getDecimalFormat().format(change * 100 / base) + "%");
        values[OPEN] = format.format(open);
        values[HIGH] = format.format(high);
        values[LOW] = format.format(low);
        values[PREV_CLOSE] = format.format(base);
        values[VOLUME] = NumberUtil.format((double) volume);
        views[PRICE].setTextColor(ColorUtils.getCompareColor(price, base));
        views[CHANGE].setTextColor(ColorUtils.getCompareColor(price, base));
    }

    private void show() {
        for (int i = 0; i < LABELS.length; i++) {
            views[i].setText(values[i] == null ? LABELS[i] + " --" : i < OPEN ? values[i] : LABELS[i] + " " + values[i]);
        }
        lastModle = new ColligateHeadDataModle(stock, values.clone());
    }

    /** Shows again what the head showed last, when that was of this stock. */
    public void refresh() {
        if (lastModle != null && stock != null && lastModle.getStock().getCodeInfo().toString().equals(stock.getCodeInfo().toString())) {
            System.arraycopy(lastModle.getValues(), 0, values, 0, values.length);
            show();
        }
    }

    public void c() { refresh(); }

    public void clear() {
        for (int i = 0; i < values.length; i++) {
            values[i] = null;
        }
        for (int i = 0; i < LABELS.length; i++) {
            views[i].setText(LABELS[i] + " --");
        }
    }

    public void a() { clear(); }

    public void refreshSkin() {
        setBackgroundColor(ColorUtils.getPageBackgroundColor());
    }

    /**
     * Moves a stock screen to another stock of its list: by default the screen is opened again
     * for it; onSuccess hears of the stock once it is shown.
     */
    public abstract static class PageChanger {

        Activity activity;

        public void toNext(Stock stock) {
            show(stock);
        }

        public void toPrevious(Stock stock) {
            show(stock);
        }

        private void show(Stock stock) {
            activity.getIntent().putExtra("stock_key", stock);
            activity.startActivity(activity.getIntent());
            activity.finish();
            onSuccess(stock);
        }

        protected void onSuccess(Stock stock) {
        }

        public void a(Stock stock) { toPrevious(stock); }

        public void b(Stock stock) { toNext(stock); }
    }
}

/*
 * Shows ten quote levels of a stock as tappable rows above one line of the day's limit prices. The
 * constructor builds the rows, applies the light scheme and calls clear, so every row reads "--"
 * before any data arrives. setQuote then fills in prices and volumes from a realtime packet and
 * keeps each formatted price in prices, and a row's click handler hands that price to the
 * listener. A level with no price, after clear or with a zero price, ignores taps.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * The five best asks and bids of the stock of an order form, with today's price limits; a tapped
 * level hands its price to the form.
 */
public class FivePriceInfoView extends LinearLayout {

    /** A level tapped: its price and its place (0-4 asks from the fifth down, 5-9 bids from the best). */
    public interface OnPriceSelected {
        void a(String price, int status);
    }

    /**
     * Row order from top to bottom is five asks from the fifth to the first, then five bids from
     * the first to the fifth; index i is the status passed to the listener.
     */
    private static final String[] NAMES = {"卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五"};

    private final TextView[] levels = new TextView[NAMES.length];
    private final TextView limits;
    /**
     * Formatted price per row, null where the level has no price; the click handlers read it.
     */
    private final String[] prices = new String[NAMES.length];
    private OnPriceSelected listener;

    public FivePriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied into a final so each anonymous listener keeps its own row index.
            final int status = i;
            levels[i] = new TextView(context);
            levels[i].setPadding(8, 4, 8, 4);
            levels[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && prices[status] != null) {
                        listener.a(prices[status], status);
                    }
                }
            });
            addView(levels[i]);
        }
        limits = new TextView(context);
        limits.setPadding(8, 4, 8, 4);
        addView(limits);
        // Must come after limits is assigned, since setDarkBg colors it too.
        setDarkBg(false);
        clear();
    }

    /** Light text on dark, or dark text on light. */
    public void setDarkBg(boolean dark) {
        setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        for (TextView level : levels) {
            level.setTextColor(dark ? Color.LTGRAY : Color.DKGRAY);
        }
        limits.setTextColor(dark ? Color.LTGRAY : Color.DKGRAY);
    }

    public void setPriceSelectedListener(OnPriceSelected listener) {
        this.listener = listener;
    }

    public void clear() {
        for (int i = 0; i < NAMES.length; i++) {
            prices[i] = null;
            levels[i].setText(NAMES[i] + " --");
        }
        limits.setText("");
    }

    public void d() { clear(); }

    /** Shows the levels of the stock's realtime packet. */
    public void setQuote(Stock stock, QuoteRealTimePacket packet) {
        for (int i = 0; i < NAMES.length; i++) {
            boolean bid = i >= 5;
            // Maps the row to the packet's level index: row 0 gives ask level 4, row 4 ask level
            // 0, row 5 bid level 0 and row 9 bid level 4.
            int level = bid ? i - 5 : 4 - i;
            float price = packet.getLevelPrice(bid, level);
            // A zero price counts as no quote, so the row shows "--" and its taps are dropped.
            prices[i] = price == 0 ? null : Tool.formatPrice(stock.getCodeInfo(), price);
            levels[i].setText(NAMES[i] + " " + (prices[i] == null ? "--" : prices[i] + " " + packet.getLevelVolume(bid, level)));
        }
    }

    public void a(Stock stock, QuoteRealTimePacket packet) { setQuote(stock, packet); }

    public void setLimitPrices(float upPrice, float downPrice) {
        limits.setText("涨停 " + Tool.getDecimalFormat().format(upPrice) + " 跌停 " + Tool.getDecimalFormat().format(downPrice));
    }

    public void b(float upPrice, float downPrice) { setLimitPrices(upPrice, downPrice); }
}

/*
 * A quote panel that shows either five ask and five bid price levels with summary figures, or a
 * list of recent ticks, toggled by two tab buttons. On attach it takes the runtime config's
 * current stock, records its codeInfo and asks H5DataCenter for a realtime quote, which update
 * turns into the figures and levels. Tapping a level that has a price hands that view to the
 * listener. The mingxi tab requests ticks for the stored codeInfo, and responseHandler rebuilds
 * the rows from the reply, so codeInfo must be set first: onAttachedToWindow, setStock and update
 * all write it.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * The detailed quote page (详细报价) of the futures detail: the pankou (the figures and the five
 * ask and bid levels, a level's price offered for an order when tapped) or the last ticks
 * (明细), switched by the two tabs (TabClickListener).
 */
public class PanKouMingxi extends LinearLayout {

    /** Hears a tapped price level. */
    public interface MyQuoteListener {
        /**
         * Called only for a level whose price is not null, so levels beyond the quote's depth
         * never reach it.
         */
        void component(AbstractTradeView yiJiaPanKouView);
    }

    /** Which part shows: 1 the pankou, 2 the ticks. */
    final class ShowMode {
        /**
         * Mode 1 shows the pankou and 2 the ticks; any other value hides both.
         */
        void set(int mode) {
            pankouContent.setVisibility(mode == 1 ? VISIBLE : GONE);
            mingxiContent.setVisibility(mode == 2 ? VISIBLE : GONE);
        }
    }

    final ShowMode showMode = new ShowMode();
    /**
     * 0 after the pankou tab is tapped, 1 after the mingxi tab.
     */
    int selectedTab;
    /**
     * Also picks the price format for the figures, levels and ticks, and identifies the stock when
     * ticks are requested.
     */
    CodeInfo codeInfo;
    final TextView pankouTitle;
    final TextView mingxiTitle;
    final View pankouButton;
    final View mingxiButton;
    private final LinearLayout pankouContent;
    private final LinearLayout mingxiContent;
    private final TextView figures;
    private final TextView underlying;
    /**
     * Asks fill indices 0 to 4 (卖五 at the top down to 卖一) and bids 5 to 9 (买一 to 买五), so the two
     * sides meet in the middle.
     */
    private final AbstractTradeView[] levels = new AbstractTradeView[10];
    private MyQuoteListener listener;

    /** Takes the ticks the mingxi tab asked for. */
    final Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other messages are ignored, as are tick replies while no stock code is known.
            if (msg.what != H5DataCenter.WHAT_TICKS || codeInfo == null) {
                return;
            }
            // Each reply replaces the earlier rows rather than adding to them.
            mingxiContent.removeAllViews();
            DecimalFormat format = QuoteSimpleInitPacket.getPriceFormat(codeInfo);
            for (Object item : ((DataCenterMessage) msg.obj).getItems()) {
                JSONObject tick = (JSONObject) item;
                // The tick's minute is passed one lower as the index to getTimeOfMinute; a
                // negative time prints "--:--" in place of the clock, and the seconds are padded
                // to two digits (second 5 prints "05").
                int time = QuoteSimpleInitPacket.getInstance().getTimeOfMinute(codeInfo, tick.getIntValue("minute") - 1);
                TextView row = new TextView(getContext());
                row.setText(String.format(Locale.US, "%s:%02d  %s  %d", time < 0 ? "--:--" : Tool.formatClock(time), tick.getIntValue("second"),
                        format.format(tick.getDoubleValue("price")), tick.getLongValue("volume")));
                mingxiContent.addView(row);
            }
        }
    };

    public PanKouMingxi(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Attaching to this view adds the inflated children here, so the findViewById calls below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.quote_pankou_mingxi, this, true);
        pankouButton = findViewById(R.id.pankou);
        mingxiButton = findViewById(R.id.mingxi);
        pankouTitle = (TextView) findViewById(R.id.pankou_title);
        mingxiTitle = (TextView) findViewById(R.id.mingxi_title);
        pankouContent = (LinearLayout) findViewById(R.id.pankou_content);
        mingxiContent = (LinearLayout) findViewById(R.id.mingxi_content);
        figures = (TextView) findViewById(R.id.pankou_figures);
        underlying = (TextView) findViewById(R.id.pankou_underlying);
        // One listener serves both tabs and tells them apart by view id.
        View.OnClickListener tabs = new TabClickListener(this);
        pankouButton.setOnClickListener(tabs);
        mingxiButton.setOnClickListener(tabs);
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new AbstractTradeView(context);
            levels[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && ((AbstractTradeView) view).getPrice() != null) {
                        listener.component((AbstractTradeView) view);
                    }
                }
            });
            pankouContent.addView(levels[i]);
        }
        // The pankou is the part shown first.
        showMode.set(1);
    }

    /** Coming into view, the page asks for the quote of the stock shown (the screen's current stock). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The stock comes from the runtime config, not from setStock; with none, nothing is
        // requested and codeInfo keeps its earlier value.
        final Stock stock = WinnerApplication.getInstance().getRuntimeConfig().getCurrentStock();
        if (stock == null) {
            return;
        }
        codeInfo = stock.getCodeInfo();
        // Only a Realtime reply is drawn, using the stock captured at attach time.
        H5DataCenter.getInstance().requestRealtime(stock, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Realtime) {
                    update(stock, (Realtime) msg.obj);
                }
            }
        }, null);
    }

    public void setListener(MyQuoteListener listener) {
        this.listener = listener;
    }

    public void setStock(Stock stock) {
        // Only the code changes; figures and levels keep the old quote until update runs.
        codeInfo = stock.getCodeInfo();
    }

    /** The underlying of an option shown: its last price. */
    public void setBDSTOCK(Stock underlyingStock) {
        // The underlying's line stays hidden until this is first called and is never hidden again
        // here.
        underlying.setText("标的 " + underlyingStock.getStockName() + " " + Tool.getDecimalFormat().format(underlyingStock.getNewPrice()));
        underlying.setVisibility(VISIBLE);
    }

    /** The quote of the stock: its figures and levels (卖五 to 卖一, then 买一 to 买五). */
    public void update(Stock stock, Realtime realtime) {
        codeInfo = stock.getCodeInfo();
        DecimalFormat format = QuoteSimpleInitPacket.getPriceFormat(codeInfo);
        figures.setText("最新 " + format.format(realtime.getNewPrice()) + "  昨结 " + format.format(realtime.getPrevSettlementPrice()) + "  持仓 "
                + realtime.getChiCang() + "  日增 " + realtime.getRiZeng());
        for (int i = 0; i < 5; i++) {
            // The ask index is reversed: i = 0 (卖一) goes to levels[4] and i = 4 (卖五) to levels[0];
            // bid i goes to levels[5 + i].
            showLevel(levels[4 - i], "卖" + "一二三四五".charAt(i), realtime, false, i, format);
            showLevel(levels[5 + i], "买" + "一二三四五".charAt(i), realtime, true, i, format);
        }
    }

    private void showLevel(AbstractTradeView view, String name, Realtime realtime, boolean bid, int level, DecimalFormat format) {
        // A level exists only below the quote's level count; with a count of 3, levels 3 and 4 get
        // a null price and show "--", so taps on them are ignored.
        boolean known = level < realtime.getLevelCount(bid);
        view.setPrice(known ? format.format(realtime.getLevelPrice(bid, level)) : null);
        view.setText(name + "  " + (known ? view.getPrice() + "  " + realtime.getLevelVolume(bid, level) : "--"));
        view.setTextColor(ColorUtils.getTextColor());
    }

    static class TabClickListener implements View.OnClickListener {
        final PanKouMingxi mingxiView;

        TabClickListener(PanKouMingxi panKouMingxi) {
            this.mingxiView = panKouMingxi;
        }

        public void onClick(View view) {
            switch (view.getId()) {
                // With theme style "1" only the tapped title is recoloured; otherwise the two
                // button backgrounds swap, using the night drawables when themeMode is 2.
                case R.id.pankou:
                    this.mingxiView.showMode.set(1);
                    this.mingxiView.selectedTab = 0;
                    if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style"))) {
                        this.mingxiView.pankouTitle.setTextColor(this.mingxiView.getResources().getColor(R.color._3491f6));
                    } else if (ColorUtils.themeMode != 2) {
                        this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_day);
                        this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_day);
                    } else {
                        this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_night);
                        this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_night);
                    }
                    break;
                case R.id.mingxi:
                    this.mingxiView.showMode.set(2);
                    this.mingxiView.selectedTab = 1;
                    // Every tap on this tab asks again for 15 ticks starting at 0, answered
                    // through responseHandler.
                    H5DataCenter.getInstance().requestTickDetails(this.mingxiView.codeInfo, 0, 15, this.mingxiView.responseHandler, null);
                    if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("app_theme_style"))) {
                        this.mingxiView.mingxiTitle.setTextColor(this.mingxiView.getResources().getColor(R.color._3491f6));
                    } else if (ColorUtils.themeMode != 2) {
                        this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_day);
                        this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_day);
                    } else {
                        this.mingxiView.mingxiButton.setBackgroundResource(R.drawable.bg_quote_pankou_select_night);
                        this.mingxiView.pankouButton.setBackgroundResource(R.drawable.bg_quote_pankou_unselect_night);
                    }
                    break;
                default:
                    break;
            }
            this.mingxiView.postInvalidate();
        }
    }
}

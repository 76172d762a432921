package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineView;
import com.wellebex.winner.model.DataBlock;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.StockKline53;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The K-line page of the detail screens: the quote figures over the chart. Switching its period
 * (a title of the K-line settings: "1分钟" ... "1日", "1周") asks the H5 data centre for the bars
 * itself; a switch asked for while bars are coming waits for them.
 */
public class StockKlineView extends LinearLayout {

    /** Titles, with the H5 bar type asked for, the chart's period and how many bars make one. */
    private static final String[] TITLES = {"1分钟", "3分钟", "5分钟", "10分钟", "15分钟", "30分钟", "1小时", "2小时", "3小时", "4小时", "日线",
            "周线", "月线", "季线", "年线"};
    private static final int[][] TYPES = {{1, 1, 1}, {11, 11, 1}, {2, 2, 1}, {2, 12, 2}, {3, 3, 1}, {4, 4, 1}, {5, 5, 1}, {5, 13, 2},
            {5, 16, 3}, {5, 14, 4}, {6, 6, 1}, {7, 7, 1}, {8, 8, 1}, {15, 15, 1}, {9, 9, 1}};

    private static final Map<String, int[]> MERGED = new HashMap<String, int[]>();

    static {
        MERGED.put("3分钟", new int[] {1, 1, 3});
        MERGED.put("10分钟", new int[] {1, 1, 10});
        MERGED.put("2小时", new int[] {5, 5, 2});
        MERGED.put("4小时", new int[] {5, 5, 4});
    }

    /** The chart, which also takes the pushed quotes. */
    public KlineView klineModel;

    /** The H5 bar type shown. */
    public short klinePeriod = 6;

    private final KlineView klineView;
    private final ColligateHeadView headView;
    private Stock stock;
    private boolean reqKlineDataDone = true;
    private int nextKlineIndex = -1;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof StockKline53) {
                klineView.setKlineList(toBars(((StockKline53) msg.obj).getData()));
            }
            setIsReqKlineData(true);
        }
    };

    public StockKlineView(Context context, Stock stock) {
        super(context);
        setOrientation(VERTICAL);
        headView = new ColligateHeadView(context);
        addView(headView);
        klineView = new KlineView(context);
        addView(klineView, new LayoutParams(LayoutParams.MATCH_PARENT, Tool.dpToPx(300)));
        klineModel = klineView;
        setStock(stock, true);
    }

    /** The bars of the H5 data centre (or the cloud quote) as K-line bars. */
    public static List<StockCompDayDataEx> toBars(StockKline53.Data data) {
        List<StockCompDayDataEx> bars = new ArrayList<StockCompDayDataEx>();
        for (DataBlock block : data.getData()) {
            bars.add(new StockCompDayDataEx(block.getDate(), block.getOpen(), block.getHigh(), block.getLow(), block.getClose(), block.getVol(),
                    0));
        }
        return bars;
    }

    public KlineView getKlineView() {
        return klineView;
    }

    public ColligateHeadView getColligateHeadView() {
        return headView;
    }

    /** Shows the stock; clear takes the figures of the one before away. */
    public void setStock(Stock stock, boolean clear) {
        this.stock = stock;
        headView.setStock(stock);
        klineView.setStock(stock);
        if (clear) {
            headView.clear();
        }
    }

    /** Whether the bars asked for last have come. */
    public boolean getIsReqKlineData() {
        return reqKlineDataDone;
    }

    /**
     * Bars coming (false) or come (true); once they have come, the figures show the newest bar and
     * a switch waiting is made.
     */
    public void setIsReqKlineData(boolean done) {
        reqKlineDataDone = done;
        if (done && klineView.getBarValues(-1) != null) {
            headView.updateHead(stock, klineView.getBarValues(-1));
        }
        if (done && nextKlineIndex >= 0) {
            int next = nextKlineIndex;
            nextKlineIndex = -1;
            excuteKlineType(next);
        }
    }

    /** The settings' title to switch to when the bars coming have come. */
    public void setNextKlineIndex(int index) {
        nextKlineIndex = index;
    }

    /**
     * Switches to the period of a settings' title ("1日", "5分钟" ...); options and foreign futures
     * make 3 and 10 minutes of 1-minute bars, 2 and 4 hours of 1-hour ones.
     */
    public void switchKline(String title) {
        String shown = title.replace("1日", "日线").replace("1周", "周线").replace("1月", "月线").replace("1季", "季线").replace("1年", "年线");
        boolean merged = Tool.isOption(stock.getStockTypeCode()) || Tool.isForeignMarket(stock.getStockTypeCode());
        for (int i = 0; i < TITLES.length; i++) {
            if (TITLES[i].equals(shown)) {
                int[] type = merged && MERGED.containsKey(shown) ? MERGED.get(shown) : TYPES[i];
                reqKlineDataDone = false;
                klineView.setPeriod((short) type[1]);
                KlineView.klineMultiple = type[2];
                klinePeriod = (short) type[0];
                H5DataCenter.getInstance().requestKline(stock, 0L, 0L, type[0], 1000 / type[2] * type[2], handler, null);
            }
        }
    }

    /** Switches to the period of the settings' title at position. */
    public void excuteKlineType(int position) {
        List<String> titles = WinnerApplication.getInstance().getRuntimeConfig().getKlineTitles();
        if (position >= 0 && position < titles.size()) {
            switchKline(titles.get(position));
        }
    }

    /** A pushed quote: the figures and the newest bar take it. */
    public void set53AutoData(Realtime realtime) {
        headView.setRealTimeData(stock, realtime);
    }

    /** A position line on the chart ("多3手" at the average price). */
    public void setPosition(float price, String label) {
        klineView.setPositionLine(price, label);
    }

    public void refreshSkin() {
        headView.refreshSkin();
    }

    public void refreshView() {
        klineView.postInvalidate();
    }

    /** Drops the replies still coming. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}

package com.wellebex.winner.application.hsactivity.quote.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleXR;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.hk.QuoteSimpleXRHK;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_SAR;
import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_VR;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.hsinterface.KlineHistroyListener;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The K-line chart: candles with the parabolic SAR (Kline_SAR) over them and the volume ratio
 * (Kline_VR) below, both worked out from the bars shown. Day bars before an ex-rights day are
 * adjusted to it (前复权). Dragging sideways goes back in time, and at the oldest bar the history
 * listener is asked for older ones; a tap shows the cursor on a bar, whose values go to the
 * handler (9999 with them, 9997 cursor on, 9998 off). The content description tells the newest
 * (or the cursor's) bar and indicator values.
 */
public class KlineView extends View {

    /** How many bars of the data make one bar of the chart (H5 periods made of shorter bars). */
    public static int klineMultiple = 1;

    private static final int SHOWN = 40;

    /** How many bars the chart is moved back from the newest. */
    public int drawOffset;

    private final List<StockCompDayDataEx> bars = new ArrayList<StockCompDayDataEx>();
    private List<StockCompDayDataEx> shown = new ArrayList<StockCompDayDataEx>();
    private int multiple = 1;
    private Kline_SAR sar;
    private Kline_VR vr;
    private short period = 16;
    private Stock stock;
    private Handler handler;
    private KlineHistroyListener histroyListener;
    private CursorShowListener cursorShowListener;
    private LinearLayout periodLayout;
    private boolean drawLock;
    private QuoteSimpleXR xrData;
    private QuoteSimpleXRHK xrhkData;
    private QuoteHisTrendPacket historyTrend;
    private int cursor = -1;
    private boolean historyAsked;
    private final Map<String, Float> positionLines = new LinkedHashMap<String, Float>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private int downOffset;

    public KlineView(Context context) {
        this(context, null);
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Tool.dpToPx(10));
    }

    public interface CursorShowListener {
        void onCursorShow(boolean isShowing);
    }

    /** Takes a reply's bars: older ones (loadingMore) go before those shown, else they replace them. */
    public void setKlineData(QuoteKlinePacket packet, Handler handler, boolean loadingMore) {
        this.handler = handler;
        List<StockCompDayDataEx> list = packet.getDataList();
        if (loadingMore) {
            bars.addAll(0, list);
            if (cursor >= 0) {
                cursor += list.size();
            }
        } else {
            bars.clear();
            bars.addAll(list);
            drawOffset = 0;
            cursor = -1;
        }
        multiple = 1;
        historyAsked = false;
        refreshData();
    }

    /** Takes bars of the H5 pages, klineMultiple of them making one bar of the chart. */
    public void setKlineList(List<StockCompDayDataEx> list) {
        bars.clear();
        bars.addAll(list);
        drawOffset = 0;
        cursor = -1;
        multiple = Math.max(1, klineMultiple);
        refreshData();
    }

    public void setFieldsData(Stock stock, QuoteFieldsPacket fields) {
        this.stock = stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setPeriod(short period) {
        this.period = period;
    }

    public short getPeriod() {
        return period;
    }

    /** The period buttons, kept from switching while older bars load. */
    public void setPeriodLinearLayout(LinearLayout periodLayout) {
        this.periodLayout = periodLayout;
    }

    public void setHistroyListener(KlineHistroyListener histroyListener) {
        this.histroyListener = histroyListener;
    }

    public void setCursorShowListener(CursorShowListener cursorShowListener) {
        this.cursorShowListener = cursorShowListener;
    }

    /** Drawing stops while older bars are being put in. */
    public void setDrawLock(boolean drawLock) {
        this.drawLock = drawLock;
        for (int i = 0; periodLayout != null && i < periodLayout.getChildCount(); i++) {
            periodLayout.getChildAt(i).setEnabled(!drawLock);
        }
    }

    public void setXRData(QuoteSimpleXR xr) {
        xrData = xr;
        refreshData();
    }

    public void setXRHKData(QuoteSimpleXRHK xr) {
        xrhkData = xr;
        refreshData();
    }

    public boolean hasXRData() {
        return xrData != null;
    }

    public boolean hasXRHKData() {
        return xrhkData != null;
    }

    public void setHistroyTrendData(QuoteHisTrendPacket trend) {
        historyTrend = trend;
    }

    /** Whether a past day's trend is shown over the chart. */
    public boolean isHistoryTrendShowing() {
        return historyTrend != null;
    }

    /**
     * The bar of a day (yyyymmdd): its index, -1 before the bars, -2 after them, -3 for a day in
     * between without one (a holiday).
     */
    public int findDateIndex(int date) {
        if (shown.isEmpty() || date < shown.get(0).getDate()) {
            return -1;
        }
        if (date > shown.get(shown.size() - 1).getDate()) {
            return -2;
        }
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getDate() == date) {
                return i;
            }
        }
        return -3;
    }

    /** Moves the chart so bar index is the newest shown, with the cursor on it. */
    public void moveToIndex(int index) {
        drawOffset = Math.max(0, shown.size() - 1 - index);
        showCursor(index);
    }

    /** A command for the chart of a period: show bar index (the cursor on it). */
    public void handleCommand(int period, int index) {
        if (period == this.period && index >= 0 && index < shown.size()) {
            moveToIndex(index);
        }
    }

    /** Works the shown bars and the indicators out again from the bars. */
    public void refreshData() {
        List<StockCompDayDataEx> adjusted = new ArrayList<StockCompDayDataEx>();
        for (StockCompDayDataEx bar : bars) {
            StockCompDayDataEx copy = new StockCompDayDataEx(bar.getDate(), bar.getOpenPrice(), bar.getMaxPrice(), bar.getMinPrice(),
                    bar.getClosePrice(), bar.getVolume(), bar.getAmount());
            for (QuoteSimpleXR xr : new QuoteSimpleXR[] {xrData, xrhkData}) {
                for (int i = 0; xr != null && i < xr.getItemCount(); i++) {
                    // only day bars (yyyymmdd) before the day
                    if (copy.getDate() > 19000000 && copy.getDate() < xr.getDate(i)) {
                        copy.exRights(xr.getBonusShares(i) / 10, xr.getDividend(i) / 10);
                    }
                }
            }
            adjusted.add(copy);
        }
        shown = merge(adjusted, multiple);
        // the indicators take bars
        sar = shown.isEmpty() ? null : new Kline_SAR(shown);
        vr = shown.isEmpty() ? null : new Kline_VR(shown);
        describe();
        postInvalidate();
    }

    /** Bars n at a time made one: the first's open, the last's date and close, the extremes and the sums. */
    static List<StockCompDayDataEx> merge(List<StockCompDayDataEx> list, int n) {
        if (n <= 1) {
            return list;
        }
        List<StockCompDayDataEx> merged = new ArrayList<StockCompDayDataEx>();
        for (int i = 0; i < list.size(); i += n) {
            List<StockCompDayDataEx> group = list.subList(i, Math.min(list.size(), i + n));
            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            long volume = 0;
            double amount = 0;
            for (StockCompDayDataEx bar : group) {
                high = Math.max(high, bar.getMaxPrice());
                low = Math.min(low, bar.getMinPrice());
                volume += bar.getVolume();
                amount += bar.getAmount();
            }
            StockCompDayDataEx last = group.get(group.size() - 1);
            merged.add(new StockCompDayDataEx(last.getDate(), group.get(0).getOpenPrice(), high, low, last.getClosePrice(), volume,
                    amount));
        }
        return merged;
    }

    /** Forgets the bars and asks the history listener for the newest ones again. */
    public void reset() {
        bars.clear();
        shown = new ArrayList<StockCompDayDataEx>();
        drawOffset = 0;
        cursor = -1;
        historyTrend = null;
        setContentDescription(null);
        if (histroyListener != null) {
            histroyListener.onLoadHistory(0);
        }
    }

    /** The newest bar takes a realtime price. */
    public void update(Stock stock, Realtime realtime) {
        if (!bars.isEmpty() && realtime.getNewPrice() > 0) {
            bars.get(bars.size() - 1).takePrice((float) realtime.getNewPrice());
            refreshData();
        }
    }

    /** A position line: at price, labelled ("多3手"); price 0 takes the side's line away. */
    public void setPositionLine(float price, String label) {
        String side = label.substring(0, 1);
        if (price == 0) {
            positionLines.remove(side);
        } else {
            positionLines.put(side, price);
        }
    }

    public void refreshPosition() {
        postInvalidate();
    }

    private void describe() {
        if (shown.isEmpty()) {
            setContentDescription(null);
            return;
        }
        int i = cursor >= 0 ? cursor : shown.size() - 1;
        setContentDescription(shown.get(i).getDate() + " 收" + format(shown.get(i).getClosePrice()) + " SAR " + format(sar.getSarObj(i).getValue())
                + " VR " + Tool.getDecimalFormat().format(vr.getValueAt(i)));
    }

    private String format(float price) {
        return stock == null ? Tool.getDecimalFormat().format(price)
                : com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket.getPriceFormat(stock.getCodeInfo()).format(price);
    }

    private int firstShown() {
        return Math.max(0, shown.size() - drawOffset - SHOWN);
    }

    private float barWidth() {
        return getWidth() / (float) SHOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = drawOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                int most = Math.max(0, shown.size() - SHOWN);
                drawOffset = Math.max(0, Math.min(most, downOffset + (int) ((event.getX() - downX) / barWidth())));
                if (drawOffset == most && !historyAsked && histroyListener != null && !bars.isEmpty()) {
                    historyAsked = true;
                    histroyListener.onLoadHistory(bars.get(0).getDate());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (cursor >= 0) {
                        hideCursor();
                    } else {
                        showCursor(Math.min(shown.size() - 1, firstShown() + (int) (event.getX() / barWidth())));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showCursor(int index) {
        if (index < 0 || index >= shown.size()) {
            return;
        }
        cursor = index;
        if (cursorShowListener != null) {
            cursorShowListener.onCursorShow(true);
        }
        if (handler != null) {
            Message message = handler.obtainMessage(9999);
            message.setData(getBarValues(index));
            handler.sendMessage(message);
            handler.sendEmptyMessage(9997);
        }
        describe();
        invalidate();
    }

    /**
     * The values of a bar as a head shows them: "date", "open", "high", "low", "close",
     * "prevClose" (the close before), "volume"; null without bars. index -1 is the newest.
     */
    public Bundle getBarValues(int index) {
        if (shown.isEmpty()) {
            return null;
        }
        int i = index < 0 ? shown.size() - 1 : index;
        StockCompDayDataEx bar = shown.get(i);
        Bundle values = new Bundle();
        values.putInt("date", bar.getDate());
        values.putFloat("open", bar.getOpenPrice());
        values.putFloat("high", bar.getMaxPrice());
        values.putFloat("low", bar.getMinPrice());
        values.putFloat("close", bar.getClosePrice());
        values.putFloat("prevClose", i > 0 ? shown.get(i - 1).getClosePrice() : bar.getOpenPrice());
        values.putLong("volume", bar.getVolume());
        return values;
    }

    private void hideCursor() {
        cursor = -1;
        if (cursorShowListener != null) {
            cursorShowListener.onCursorShow(false);
        }
        if (handler != null) {
            handler.sendEmptyMessage(9998);
        }
        describe();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawLock || shown.isEmpty()) {
            return;
        }
        int from = firstShown();
        int to = Math.min(shown.size(), from + SHOWN);
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (int i = from; i < to; i++) {
            high = Math.max(high, Math.max(shown.get(i).getMaxPrice(), sar.getSarObj(i).getValue()));
            low = Math.min(low, Math.min(shown.get(i).getMinPrice(), sar.getSarObj(i).getValue() == 0 ? low : sar.getSarObj(i).getValue()));
        }
        float mainHeight = getHeight() * 0.7f;
        float scale = (mainHeight - 20) / Math.max(high - low, 1e-6f);
        float width = barWidth();
        for (int i = from; i < to; i++) {
            StockCompDayDataEx bar = shown.get(i);
            float x = (i - from) * width + width / 2;
            paint.setColor(bar.getClosePrice() >= bar.getOpenPrice() ? ColorUtils.getColor(R.color.fz_color_red)
                    : ColorUtils.getColor(R.color.fz_color_green));
            canvas.drawLine(x, 10 + (high - bar.getMaxPrice()) * scale, x, 10 + (high - bar.getMinPrice()) * scale, paint);
            canvas.drawRect(x - width / 3, 10 + (high - Math.max(bar.getOpenPrice(), bar.getClosePrice())) * scale, x + width / 3,
                    10 + (high - Math.min(bar.getOpenPrice(), bar.getClosePrice())) * scale + 1, paint);
            float value = sar.getSarObj(i).getValue();
            if (value > 0) {
                paint.setColor(sar.getSarObj(i).getUp() ? Color.MAGENTA : Color.BLUE);
                canvas.drawCircle(x, 10 + (high - value) * scale, width / 5, paint);
            }
        }
        for (Map.Entry<String, Float> line : positionLines.entrySet()) {
            float y = 10 + (high - line.getValue()) * scale;
            paint.setColor(Color.GRAY);
            canvas.drawLine(0, y, getWidth(), y, paint);
            canvas.drawText(line.getKey(), 0, y, paint);
        }
        float vrMax = Math.max(vr.getRangeMax(from, to - 1), 1);
        paint.setColor(Color.DKGRAY);
        for (int i = from + 1; i < to; i++) {
            canvas.drawLine((i - from - 0.5f) * width, getHeight() - vr.getValueAt(i - 1) / vrMax * (getHeight() - mainHeight),
                    (i - from + 0.5f) * width, getHeight() - vr.getValueAt(i) / vrMax * (getHeight() - mainHeight), paint);
        }
        int last = cursor >= 0 ? cursor : to - 1;
        canvas.drawText("SAR(" + Kline_SAR.parameters[0] + "," + Kline_SAR.parameters[1] + "," + Kline_SAR.parameters[2] + ") "
                + format(sar.getSarObj(last).getValue()), 4, paint.getTextSize(), paint);
        canvas.drawText("VR(" + Kline_VR.parameters[0] + ") " + Tool.getDecimalFormat().format(vr.getValueAt(last)), 4,
                mainHeight + paint.getTextSize(), paint);
        if (cursor >= from && cursor < to) {
            paint.setColor(Color.BLACK);
            float x = (cursor - from) * width + width / 2;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}

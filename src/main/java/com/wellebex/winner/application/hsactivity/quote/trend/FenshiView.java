package com.wellebex.winner.application.hsactivity.quote.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.winner.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The intraday trend chart: the price and its day average for each trading minute (the x axis
 * spans the code type's sessions), the previous close, the volumes below, and position lines. A
 * tap shows the cursor on a minute (selectedIndex); while it shows the screen takes no fling.
 * The content description tells the last (or the cursor's) minute.
 */
public class FenshiView extends View {

    /** The minute under the cursor (0: none shown). */
    public int selectedIndex;

    /** The contract's price step, from the contract information of a logged-in account. */
    public String priceStep;

    private Stock stock;
    private float[] prices = new float[0];
    private float[] averages = new float[0];
    private long[] volumes = new long[0];
    private float prevClose;
    private boolean cursorShowing;
    private boolean isHx;
    private boolean isHxOk;
    private final Map<String, Float> positionLines = new LinkedHashMap<String, Float>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FenshiView(Context context) {
        this(context, null);
    }

    public FenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Tool.dpToPx(10));
    }

    /** The stock shown; landscape is the screen's orientation. */
    public void setStock(Stock stock, boolean landscape) {
        this.stock = stock;
    }

    public void a(Stock stock, boolean landscape) { setStock(stock, landscape); }

    /** Takes the trend of the security from a trend packet. */
    public void setTrendData(QuoteTrendAbstractPacket packet, CodeInfo codeInfo) {
        if (!packet.locateCode(codeInfo)) {
            return;
        }
        int count = packet.getDataCount();
        prices = new float[count];
        averages = new float[count];
        volumes = new long[count];
        for (int i = 0; i < count; i++) {
            prices[i] = packet.getPointPrice(i);
            averages[i] = packet.getPointAveragePrice(i);
            volumes[i] = packet.getPointVolume(i);
        }
        prevClose = packet.getPrevClosePrice();
        describe();
        postInvalidate();
    }

    public void a(QuoteTrendAbstractPacket packet, CodeInfo codeInfo) { setTrendData(packet, codeInfo); }

    /** Takes a trend of the H5 data centre or the cloud quote. */
    @SuppressWarnings("unchecked")
    public void setTrendData(StockTrend53.Data data, float prevClose) {
        int count = data.getItems().size();
        prices = new float[count];
        averages = new float[count];
        volumes = new long[count];
        for (int i = 0; i < count; i++) {
            StockTrend53.Item item = (StockTrend53.Item) data.getItems().get(i);
            prices[i] = (float) item.getPrice();
            averages[i] = (float) item.getAvgPrice();
            volumes[i] = item.getVolume();
        }
        this.prevClose = prevClose;
        describe();
        postInvalidate();
    }

    /** The last minute takes a realtime price. */
    public void updatePrice(float price) {
        if (prices.length > 0 && price > 0) {
            prices[prices.length - 1] = price;
            describe();
            postInvalidate();
        }
    }

    /** Whether the cursor shows, which keeps the screen from taking a fling. */
    public boolean isCursorShowing() {
        return cursorShowing;
    }

    public boolean b() { return isCursorShowing(); }

    /** Whether an order is being drawn on the chart. */
    public boolean getIsHx() {
        return isHx;
    }

    public void setIshx(boolean isHx) {
        this.isHx = isHx;
    }

    /** Whether the drawn order line is done. */
    public void setIshxOk(boolean isHxOk) {
        this.isHxOk = isHxOk;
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

    /** Takes the drawn order line away. */
    public void clearLines() {
        isHx = false;
        isHxOk = false;
        postInvalidate();
    }

    public void refreshView() {
        postInvalidate();
    }

    public void refresh() { refreshView(); }

    private int minutes() {
        int minutes = stock == null ? 0 : QuoteSimpleInitPacket.getInstance().getTradeMinutes(stock.getCodeType());
        return Math.max(Math.max(minutes, prices.length), 1);
    }

    private void describe() {
        if (prices.length == 0 || stock == null) {
            setContentDescription(null);
            return;
        }
        int i = cursorShowing ? Math.min(selectedIndex, prices.length - 1) : prices.length - 1;
        int time = QuoteSimpleInitPacket.getInstance().getTimeOfMinute(stock.getCodeInfo(), i);
        setContentDescription((time < 0 ? "--" : Tool.formatClock(time)) + " "
                + QuoteSimpleInitPacket.getPriceFormat(stock.getCodeInfo()).format(prices[i]) + " 均价 "
                + QuoteSimpleInitPacket.getPriceFormat(stock.getCodeInfo()).format(averages[i]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && prices.length > 0) {
            cursorShowing = !cursorShowing;
            selectedIndex = cursorShowing ? Math.min(prices.length - 1, (int) (event.getX() / getWidth() * minutes())) : 0;
            describe();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (prices.length == 0) {
            return;
        }
        float high = prevClose;
        float low = prevClose;
        long most = 1;
        for (int i = 0; i < prices.length; i++) {
            high = Math.max(high, Math.max(prices[i], averages[i]));
            low = Math.min(low, Math.min(prices[i], averages[i]));
            most = Math.max(most, volumes[i]);
        }
        float reach = Math.max(high - prevClose, prevClose - low);
        float mainHeight = getHeight() * 0.7f;
        float scale = (mainHeight - 10) / 2 / Math.max(reach, 1e-6f);
        float step = getWidth() / (float) minutes();
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, mainHeight / 2, getWidth(), mainHeight / 2, paint);
        for (int i = 1; i < prices.length; i++) {
            paint.setColor(Color.BLUE);
            canvas.drawLine((i - 1) * step, mainHeight / 2 - (prices[i - 1] - prevClose) * scale, i * step,
                    mainHeight / 2 - (prices[i] - prevClose) * scale, paint);
            paint.setColor(ColorUtils.getColor(R.color.yellow));
            canvas.drawLine((i - 1) * step, mainHeight / 2 - (averages[i - 1] - prevClose) * scale, i * step,
                    mainHeight / 2 - (averages[i] - prevClose) * scale, paint);
        }
        for (int i = 0; i < volumes.length; i++) {
            paint.setColor(i > 0 && prices[i] < prices[i - 1] ? ColorUtils.getColor(R.color.fz_color_green)
                    : ColorUtils.getColor(R.color.fz_color_red));
            canvas.drawLine(i * step, getHeight(), i * step, getHeight() - volumes[i] / (float) most * (getHeight() - mainHeight), paint);
        }
        for (Map.Entry<String, Float> line : positionLines.entrySet()) {
            float y = mainHeight / 2 - (line.getValue() - prevClose) * scale;
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(0, y, getWidth(), y, paint);
            canvas.drawText(line.getKey(), 0, y, paint);
        }
        if (cursorShowing) {
            paint.setColor(Color.BLACK);
            canvas.drawLine(selectedIndex * step, 0, selectedIndex * step, getHeight(), paint);
        }
    }
}

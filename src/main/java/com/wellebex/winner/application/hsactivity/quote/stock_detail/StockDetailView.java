package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

/**
 * The body of the stock detail: the trend chart (chartView, which asks for its trend itself), the
 * position of a logged-in account on it, then what the layout puts in it (the ticks, the pankou,
 * the tabs, the news page) and the market indexes line.
 */
public class StockDetailView extends LinearLayout {

    public StockFenshiView chartView;

    private Stock stock;
    private final TextView indexLine;
    private ChengjiaomingxiView ticks;

    /** Takes the trend of the stock shown. */
    private final Handler trendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getReturnCode() != 0 || stock == null) {
                return;
            }
            chartView.setQuoteTrendPacket(event.getFunctionId() == QuoteLeadTrendPacket.FUNCTION_ID
                    ? new QuoteLeadTrendPacket(event.getMessageBody()) : new QuoteTrendPacket(event.getMessageBody()));
        }
    };

    public StockDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indexLine = new TextView(context);
        indexLine.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ChengjiaomingxiView) {
                ticks = (ChengjiaomingxiView) getChildAt(i);
            }
        }
        addView(indexLine);
    }

    /** Shows the stock, whose head is headView; its trend is asked for. */
    public void bindStock(Stock stock, ColligateHeadView headView) {
        this.stock = stock;
        if (chartView == null) {
            chartView = new StockFenshiView(getContext(), stock);
            chartView.getBottomView().setVisibility(GONE);
            addView(chartView, 0);
        }
        chartView.setStock(stock);
        RequestAPI.requestTrend(stock.getCodeInfo(), trendHandler);
    }

    public void setFieldsData(Stock stock, QuoteFieldsPacket fields) {
        this.stock = stock;
    }

    /** Shares a hand, for the ticks' volumes. */
    public void setHand(int hand) {
        if (ticks != null) {
            ticks.setHand(hand);
        }
    }

    /** The last ticks. */
    public void setMingxiData(QuoteLimitTickPacket packet) {
        if (ticks != null) {
            ticks.setData(packet, stock.getCodeInfo(), false);
        }
    }

    /** The logged-in account's position in the stock ("多3手" at its average price) on the chart. */
    public void setPositionInfo(float price, String position) {
        chartView.setPosition(price, position);
        chartView.refreshView();
    }

    /** The last price takes the realtime quote's. */
    public void setQuoteRealTimePacket(QuoteRealTimePacket realtime) {
        chartView.getFenShiView().updatePrice(realtime.getNewPrice());
    }

    /** A fields packet of the market indexes: their names and prices on one line. */
    public void setStockIndexPacket(QuoteFieldsPacket indexes) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < indexes.getRecordCount(); i++) {
            indexes.setIndex(i);
            line.append(indexes.getStockName()).append(' ')
                    .append(QuoteSimpleInitPacket.getPriceFormat(indexes.getCodeInfo())
                            .format(Tool.toInt(indexes.getFieldValue((byte) 49), 0) / Tool.getPriceUnit(indexes.getCodeInfo()))).append("  ");
        }
        indexLine.setText(line.toString().trim());
        indexLine.setVisibility(VISIBLE);
    }
}

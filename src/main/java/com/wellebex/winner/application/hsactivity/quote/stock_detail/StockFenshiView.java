package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.Tool;

/**
 * The trend page of the detail screens: the trend chart (FenshiView) over the quote figures.
 */
public class StockFenshiView extends LinearLayout {

    /** The trend shown, as the H5 data centre or the cloud quote gave it; null before one came. */
    public StockTrend53.Data fenshiModel;

    private final FenshiView fenshiView;
    private final ColligateHeadView bottomView;
    private Stock stock;

    public StockFenshiView(Context context, Stock stock) {
        super(context);
        setOrientation(VERTICAL);
        this.stock = stock;
        fenshiView = new FenshiView(context);
        fenshiView.setStock(stock, false);
        addView(fenshiView, new LayoutParams(LayoutParams.MATCH_PARENT, Tool.dpToPx(240)));
        bottomView = new ColligateHeadView(context);
        bottomView.setStock(stock);
        addView(bottomView);
    }

    public FenshiView getFenShiView() {
        return fenshiView;
    }

    /** The quote figures under the chart. */
    public ColligateHeadView getBottomView() {
        return bottomView;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        fenshiView.setStock(stock, false);
        bottomView.setStock(stock);
    }

    /** A trend of the H5 data centre or the cloud quote. */
    public void setTrendData(StockTrend53.Data data) {
        fenshiModel = data;
        fenshiView.setTrendData(data, stock.getPrevClosePrice());
    }

    /** A trend packet of the stock. */
    public void setQuoteTrendPacket(QuoteTrendAbstractPacket packet) {
        fenshiView.setTrendData(packet, stock.getCodeInfo());
    }

    /** The figures of a realtime quote of the stock. */
    public void update(Stock stock, Realtime realtime) {
        bottomView.setRealTimeData(stock, realtime);
    }

    /** A pushed quote: the last minute takes its price. */
    public void set53AutoData(Realtime realtime) {
        fenshiView.updatePrice((float) realtime.getNewPrice());
    }

    /** A position line on the chart ("多3手" at the average price). */
    public void setPosition(float price, String label) {
        fenshiView.setPositionLine(price, label);
    }

    public void refreshView() {
        fenshiView.refreshView();
    }
}

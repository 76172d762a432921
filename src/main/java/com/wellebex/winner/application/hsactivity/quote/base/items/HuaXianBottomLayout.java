package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Activity;

import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.model.Stock;

/**
 * The draw-line order (划线下单) under the trend chart: the price of the line drawn on the chart
 * (drawLineView), the account's closable side and amounts, and buy and sell.
 */
public class HuaXianBottomLayout extends OrderPanel {

    /** The chart the line is drawn on. */
    public final FenshiView drawLineView;

    /** Whether a line is being drawn. */
    public boolean drawing;

    private String positionStatus = "";
    private String longAmount = "";
    private String shortAmount = "";

    public HuaXianBottomLayout(Activity activity, FenshiView drawLineView) {
        super(activity);
        this.drawLineView = drawLineView;
        overlay();
    }

    public void setActivity(Activity activity) {
    }

    /** 锁仓平, 平空, 平多 or 无持仓: what closing the account can do. */
    public void setPositionStatus(String positionStatus) {
        this.positionStatus = positionStatus;
        describe();
    }

    public void setLongAmount(String longAmount) {
        this.longAmount = longAmount;
        describe();
    }

    public void setShortAmount(String shortAmount) {
        this.shortAmount = shortAmount;
        describe();
    }

    /** Where the line is drawn (the chart's x and y); drawing starts. */
    public void setDrawLineData(int x, int y) {
        drawing = true;
        drawLineView.setIshx(true);
    }

    @Override
    public void setStock(Stock stock) {
        super.setStock(stock);
        describe();
    }

    private void describe() {
        info.setText((stock == null ? "" : stock.getCode()) + " " + positionStatus + " 多" + longAmount + " 空" + shortAmount);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        drawing = false;
    }
}

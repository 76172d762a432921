/*
 * Routes clicks on the fenshi, Kline, pankou, news and trade bottom tabs to ViewPager pages. Their
 * indexes are one lower for continuous contracts, whose page layout starts with pankou. Each
 * branch logs an event through MobclickAgentUtils, sets moreBtn visibility and, when it moves the
 * pager, resets tab colours before the move and highlights the clicked tab after it. Continuous
 * contracts get a toast instead of the F10 or trade page.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.utils.MobclickAgentUtils;

class MyStockDetialActivity$3 implements View.OnClickListener {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$3(MyStockDetialActivity myStockDetialActivity) {
        this.activity = myStockDetialActivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_fenshi:
                this.activity.moreBtn.setVisibility(0);
                MobclickAgentUtils.onEvent(this.activity, "quote_minute_trend");
                this.activity.resetBottomTabColors();
                if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    this.activity.viewPager.setCurrentItem(1);
                } else {
                    this.activity.viewPager.setCurrentItem(2);
                }
                // Set after setCurrentItem, so if the page-change callback runs during that call,
                // this colour replaces the one it gave the tab.
                this.activity.fenshiTab.setTextColor(-45537);
                return;
            case R.id.bottom_Kline:
                this.activity.moreBtn.setVisibility(0);
                MobclickAgentUtils.onEvent(this.activity, "quote_K_line");
                this.activity.resetBottomTabColors();
                if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    this.activity.viewPager.setCurrentItem(2);
                } else {
                    this.activity.viewPager.setCurrentItem(3);
                }
                this.activity.klineTab.setTextColor(-45537);
                return;
            case R.id.bottom_pankou:
                this.activity.moreBtn.setVisibility(0);
                MobclickAgentUtils.onEvent(this.activity, "quote_trade_data");
                this.activity.resetBottomTabColors();
                if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    this.activity.viewPager.setCurrentItem(0);
                } else {
                    this.activity.viewPager.setCurrentItem(1);
                }
                this.activity.pankouTab.setTextColor(-45537);
                return;
            case R.id.bottom_news:
                MobclickAgentUtils.onEvent(this.activity, "quote_f10");
                // moreBtn is hidden even when the toast is shown and the page does not change.
                this.activity.moreBtn.setVisibility(8);
                if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    Tool.showToast("连续合约没有F10");
                    return;
                } else {
                    this.activity.resetBottomTabColors();
                    this.activity.viewPager.setCurrentItem(0);
                    this.activity.newsTab.setTextColor(-45537);
                    return;
                }
            case R.id.bottom_trade:
                this.activity.moreBtn.setVisibility(8);
                MobclickAgentUtils.onEvent(this.activity, "quote_trade");
                if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    Tool.showToast("连续合约不允许下单委托");
                    return;
                }
                this.activity.resetBottomTabColors();
                // Only a logged-in trade manager opens page 4 and passes mStock to tradeView.
                // Otherwise tradeRequested is set and button_jump(0) is called, leaving the pager
                // where it was but with the tab colours already reset.
                if (WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
                    this.activity.viewPager.setCurrentItem(4);
                    this.activity.tradeView.setStock(this.activity.mStock);
                    this.activity.tradeTab.setTextColor(-45537);
                    return;
                }
                this.activity.tradeRequested = true;
                this.activity.button_jump(0);
                return;
            default:
                return;
        }
    }
}

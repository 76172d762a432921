package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.utils.MobclickAgentUtils;

class MyStockDetail53Activity$4 implements View.OnClickListener {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$4(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every click clears isTradePage, and only a successful switch to the trade page sets it
        // again, so the flag tracks whether that page is showing.
        MySoftKeyBoard.isTradePage = false;
        switch(view.getId()) {
            case R.id.bottom_Kline: {
                this.activity.setTopTitleStyle();
                // The first K-line click only arms klineRefreshPending. A later click while K-line
                // is already selected calls transformKline, provided the "is_need_k_line_switch"
                // config is true. Nothing here clears the flag again.
                if(this.activity.klineRefreshPending && this.activity.klineBtn.isSelected()) {
                    if(WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_k_line_switch")) {
                        this.activity.transformKline();
                    }
                }
                else {
                    this.activity.klineRefreshPending = true;
                }

                MobclickAgentUtils.onEvent(this.activity, "quote_K_line");
                this.activity.resetBottomButtons();
                // currentPosition must be kept equal to the pager index, because the re-click
                // runnable and the trade check both read it.
                if(!Tool.isContinuousContract(this.activity.mStock.getCodeInfo()) && !Tool.isForeignFutures(this.activity.mStock.getmCodeInfoNew().stockTypeCode) && !Tool.isGoldExchangeType(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                    this.activity.viewPager.setCurrentItem(3);
                    this.activity.currentPosition = 3;
                }
                else {
                    this.activity.viewPager.setCurrentItem(2);
                    this.activity.currentPosition = 2;
                }

                // isShowTranferBtn runs after currentPosition has been updated, so it sees the new
                // page.
                this.activity.isShowTranferBtn();
                this.activity.klineBtn.setTextColor(-1363127);
                this.activity.klineBtn.setSelected(true);
                break;
            }
            case R.id.bottom_fenshi: {
                this.activity.setTopTitleStyle();
                MobclickAgentUtils.onEvent(this.activity, "quote_minute_trend");
                this.activity.resetBottomButtons();
                if(!Tool.isContinuousContract(this.activity.mStock.getCodeInfo()) && !Tool.isForeignFutures(this.activity.mStock.getmCodeInfoNew().stockTypeCode) && !Tool.isGoldExchangeType(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                    this.activity.viewPager.setCurrentItem(2);
                    this.activity.currentPosition = 2;
                }
                else {
                    this.activity.viewPager.setCurrentItem(1);
                    this.activity.currentPosition = 1;
                }

                this.activity.isShowTranferBtn();
                this.activity.fenshiBtn.setTextColor(-1363127);
                this.activity.fenshiBtn.setSelected(true);
                break;
            }
            case R.id.bottom_news: {
                MobclickAgentUtils.onEvent(this.activity, "quote_f10");
                this.activity.setTopTitleStyle();
                // Continuous contracts never reach the F10 page. Otherwise hasF10 is checked
                // before the foreign-futures and gold tests, so a type passing hasF10 opens page 0
                // even if it is foreign or gold.
                if(!Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    if(Tool.hasF10(this.activity.mStock.getmCodeInfoNew().getStockTypeCode())) {
                        this.activity.resetBottomButtons();
                        this.activity.viewPager.setCurrentItem(0);
                        this.activity.currentPosition = 0;
                        this.activity.newsBtn.setTextColor(-1363127);
                        this.activity.newsBtn.setSelected(true);
                    }
                    else if(Tool.isForeignFutures(this.activity.mStock.getmCodeInfoNew().stockTypeCode) || Tool.isGoldExchangeType(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                        if(Tool.isGoldExchangeContract(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                            Tool.showToast("\u9ec4\u91d1\u4ea4\u6613\u6240\u5408\u7ea6\u6682\u4e0d\u652f\u6301F10");
                        }
                        else {
                            Tool.showToast("\u56fd\u5916\u671f\u8d27\u6682\u4e0d\u652f\u6301F10");
                        }
                    }
                    else {
                        this.activity.resetBottomButtons();
                        this.activity.viewPager.setCurrentItem(0);
                        this.activity.currentPosition = 0;
                        this.activity.newsBtn.setTextColor(-1363127);
                        this.activity.newsBtn.setSelected(true);
                    }
                }
                else {
                    Tool.showToast("\u8fde\u7eed\u5408\u7ea6\u6ca1\u6709F10!");
                }

                break;
            }
            case R.id.bottom_pankou: {
                this.activity.setTopTitleStyle();
                MobclickAgentUtils.onEvent(this.activity, "quote_trade_data");
                this.activity.resetBottomButtons();
                if(!Tool.isContinuousContract(this.activity.mStock.getCodeInfo()) && !Tool.isForeignFutures(this.activity.mStock.getmCodeInfoNew().stockTypeCode) && !Tool.isGoldExchangeType(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                    this.activity.viewPager.setCurrentItem(1);
                    this.activity.currentPosition = 1;
                }
                else {
                    this.activity.viewPager.setCurrentItem(0);
                    this.activity.currentPosition = 0;
                }

                this.activity.isShowTranferBtn();
                this.activity.pankouBtn.setTextColor(-1363127);
                this.activity.pankouBtn.setSelected(true);
                break;
            }
            case R.id.bottom_trade: {
                MobclickAgentUtils.onEvent(this.activity, "quote_trade");
                if(!Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    if(!Tool.isForeignFutures(this.activity.mStock.getmCodeInfoNew().stockTypeCode) && !Tool.isGoldExchangeType(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                        // Clicking trade while already on page 4 does nothing, and this branch
                        // runs neither setTopTitleStyle nor resetBottomButtons.
                        if(4 != this.activity.currentPosition) {
                            this.activity.isShowTranferBtn();
                            // Logged-in users go straight to page 4 with the trade view's keyboard
                            // hidden. Otherwise skipFromActivityId is set and button_jump(4) takes
                            // over.
                            if(WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
                                MySoftKeyBoard.isTradePage = true;
                                this.activity.viewPager.setCurrentItem(4);
                                this.activity.currentPosition = 4;
                                if(this.activity.futureTradeView != null) {
                                    this.activity.futureTradeView.setKeyboardShown(false);
                                }

                                this.activity.tradeBtn.setTextColor(-1363127);
                                this.activity.tradeBtn.setSelected(true);
                            }
                            else {
                                this.activity.skipFromActivityId = true;
                                this.activity.button_jump(4);
                            }
                        }
                    }
                    else if(Tool.isGoldExchangeContract(this.activity.mStock.getmCodeInfoNew().stockTypeCode)) {
                        Tool.showToast("\u9ec4\u91d1\u4ea4\u6613\u6240\u5408\u7ea6\u4e0d\u652f\u6301\u4ea4\u6613");
                    }
                    else {
                        Tool.showToast("\u56fd\u5916\u671f\u8d27\u4e0d\u652f\u6301\u4ea4\u6613");
                    }
                }
                else {
                    Tool.showToast("\u8fde\u7eed\u5408\u7ea6\u4e0d\u5141\u8bb8\u4e0b\u5355\u59d4\u6258");
                }
            }
        }
    }
}

/*
 * Reacts to ViewPager movement on the stock detail screen. It records the scroll state and pixel
 * offset in the activity's fields, wraps around at the end pages, and on each selection resets the
 * title, bottom buttons and toolbar icons and starts that page's data request. Selected indices
 * are shifted so that one switch fits both layouts, with and without F10. The result is stored as
 * currentPosition and the static mPageNum, which the quote handler reads. Config checks run last
 * so that they override visibility set by any case.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.TopManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;

class MyStockDetail53Activity$17 implements ViewPager.OnPageChangeListener {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$17(MyStockDetail53Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

        // Wrap-around. The state goes from dragging (1) to idle (0) while the offset recorded by
        // onPageScrolled is zero, meaning a swipe did not move the pager off an end page. From the
        // last page it jumps to 0 without animation; from page 0 it jumps to the last page.
        if (activity.prevPosition == 1 && arg0 == 0 && activity.quoteIndex == 0) {

            if (activity.currentPosition == activity.viewPager.getAdapter().getCount() - 1) {
                activity.viewPager.setCurrentItem(0, false);
            } else if (activity.currentPosition == activity.viewPager.getAdapter().getCount() - 1) {
                activity.viewPager.setCurrentItem(0, false);
            } else if (activity.currentPosition == 0) {
                activity.isShowTranferBtn();
                if (activity.currentPosition == 0 && Tool.isWithoutF10(activity.mStock.getCodeInfo())) {
                    activity.viewPager.setCurrentItem(
                            activity.viewPager.getAdapter().getCount() - 1, false);

                } else {
                    activity.viewPager.setCurrentItem(
                            activity.viewPager.getAdapter().getCount() - 1, false);
                }
            }
        }
        // prevPosition holds the previous scroll state, not a page index, and the wrap check above
        // compares against it.
        activity.prevPosition = arg0;

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // quoteIndex holds the pixel offset from the current page. It is 0 only while the pager
        // rests exactly on a page.
        activity.quoteIndex = arg2;
    }

    @Override
    public void onPageSelected(int arg0) {


        // These resets run before any case. Buttons, title style and background are restored and
        // trade mode is switched off, and case 4 turns trade mode back on.
        activity.resetBottomButtons();
        activity.setTopTitleStyle();
        activity.findViewById(R.id.activity_layout).setBackgroundColor(ColorUtils.getPageBackgroundColor());
        MySoftKeyBoard.isTradeMode = false;

        if (TopManager.getInstance().getOverlayView() != null) {
            TopManager.getInstance().getOverlayView().setVisibility(View.GONE);
            TopManager.getInstance().getOverlayView().clearAnimation();
        }
        // without an F10 page the indices are shifted by one
        if (Tool.isWithoutF10(activity.mStock.getCodeInfo())
                || Tool.isSpecialTypeCode(activity.mStock.getmCodeInfoNew().stockTypeCode)
                || !Tool.hasF10Page(activity.mStock.getmCodeInfoNew().getStockTypeCode())) {
            // For example, without F10 the selected index 0 becomes case 1 (the detailed quote
            // page) and index 3 becomes case 4 (the order page). registerGestureChangeActivity
            // runs only in the F10 layout.
            arg0++;
        } else {
            activity.registerGestureChangeActivity();
        }
        // Checked after the shift, so 4 is the trade page in both layouts.
        if (arg0 != 4) {
            // Leaving the order page pauses futureTradeView, which case 4 resumes. Entering the
            // order page hides and dismisses the fast-buy keyboard and resets its icon.
            if (activity.futureTradeView != null) {

                activity.futureTradeView.onPause();
            }

        } else if (activity.mFastBuySellKeyBoardView != null) {
            activity.mFastBuySellKeyBoardView.softKeyBoard.hideKeyBoard();
            activity.mFastBuySellKeyBoardView.dismiss();
            activity.fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
        }
        activity.initPopuptWindow();

        switch (arg0) {
            case 0:

                // Every case except 3 hides klineTimeView, restores its icon and shows the bottom
                // menu again when the picker was open. Case 3 leaves the picker as it was.
                if (activity.isKlineTimeShown) {
                    activity.klineTimeView.setVisibility(View.GONE);
                    activity.kTimeButton.setImageResource(ColorUtils
                            .getKTimeIcon());
                    activity.bottomMenuLayout.setVisibility(View.VISIBLE);
                    activity.isKlineTimeShown = false;
                }

                if (Tool.isWithoutF10(activity.mStock.getCodeInfo())) {
                    activity.titleChild.setText(activity.klinePeriod);
                    activity.requestKlineData();

                    // The same color constant and the selected state mark the highlighted bottom
                    // button in each case.
                    activity.klineBtn.setTextColor(-1363127);
                    activity.klineBtn.setSelected(true);

                    activity.kTimeButton.setVisibility(View.VISIBLE);
                    activity.hxbutton.setVisibility(View.GONE);
                    activity.fastbuy.setVisibility(View.VISIBLE);
                } else {
                    // This is the F10 page: the news button is highlighted, the chart, drawing and
                    // fast-buy icons are hidden, and the F10 content is loaded last.
                    activity.titleChild.setText("F10");
                    activity.moreBtn.setVisibility(View.GONE);
                    activity.transferBtn.setVisibility(View.GONE);

                    activity.newsBtn.setTextColor(-1363127);
                    activity.newsBtn.setSelected(true);
                    activity.kTimeButton.setVisibility(View.GONE);
                    activity.hxbutton.setVisibility(View.GONE);
                    activity.fastbuy.setVisibility(View.GONE);

                    activity.setF10Data();
                }
                activity.moreBtn.setVisibility(View.GONE);
                activity.refreshBtn.setVisibility(View.GONE);
                break;
            case 1:
                if (activity.isKlineTimeShown) {
                    activity.klineTimeView.setVisibility(View.GONE);
                    activity.kTimeButton.setImageResource(ColorUtils
                            .getKTimeIcon());
                    activity.bottomMenuLayout.setVisibility(View.VISIBLE);
                    activity.isKlineTimeShown = false;
                }

                activity.titleChild.setText("详细报价");
                // panKouMingxi reloads mStock only when it reports that it needs a refresh.
                if (activity.panKouMingxi.needsRefresh()) {
                    activity.panKouMingxi.loadStock(activity.mStock);
                }

                activity.panKouMingxi.requestFocus();
                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.refreshBtn.setVisibility(View.GONE);

                activity.pankouBtn.setTextColor(-1363127);
                activity.pankouBtn.setSelected(true);
                activity.kTimeButton.setVisibility(View.GONE);
                activity.hxbutton.setVisibility(View.GONE);
                activity.fastbuy.setVisibility(View.VISIBLE);
                // currentPosition is set to 1 before isShowTranferBtn runs. The end of this method
                // sets it again from the index.
                activity.currentPosition = 1;
                activity.isShowTranferBtn();
                break;
            case 2:


                if (activity.isKlineTimeShown) {
                    activity.klineTimeView.setVisibility(View.GONE);
                    activity.kTimeButton.setImageResource(ColorUtils
                            .getKTimeIcon());
                    activity.bottomMenuLayout.setVisibility(View.VISIBLE);
                    activity.isKlineTimeShown = false;
                }
                activity.titleChild.setText("分时图");

                activity.requestTrendData();

                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.refreshBtn.setVisibility(View.GONE);

                activity.fenshiBtn.setTextColor(-1363127);
                activity.fenshiBtn.setSelected(true);

                activity.kTimeButton.setVisibility(View.GONE);

                // The drawing button is shown only when the drawline_url config value is not
                // blank. The check just below hides it again for code-only types.
                if (!Tool.isBlank(WinnerApplication.getInstance().getConfig()
                        .getValue("drawline_url"))) {
                    activity.hxbutton.setVisibility(View.VISIBLE);
                } else {
                    activity.hxbutton.setVisibility(View.GONE);
                }

                activity.fastbuy.setVisibility(View.VISIBLE);

                if (Tool.isCodeOnlyType(activity.mStock
                        .getCodeType())) {
                    activity.hxbutton.setVisibility(View.GONE);
                }
                activity.isShowTranferBtn();
                break;

            case 3:
                activity.titleChild.setText(activity.klinePeriod);
                activity.requestKlineData();


                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.refreshBtn.setVisibility(View.GONE);

                activity.klineBtn.setTextColor(-1363127);
                activity.klineBtn.setSelected(true);

                activity.kTimeButton.setVisibility(View.VISIBLE);
                activity.hxbutton.setVisibility(View.GONE);
                activity.fastbuy.setVisibility(View.VISIBLE);
                activity.isShowTranferBtn();
                break;
            case 4:

                if (activity.isKlineTimeShown) {
                    activity.klineTimeView.setVisibility(View.GONE);
                    activity.kTimeButton.setImageResource(ColorUtils
                            .getKTimeIcon());
                    activity.bottomMenuLayout.setVisibility(View.VISIBLE);
                    activity.isKlineTimeShown = false;
                }
                activity.moreBtn.setVisibility(View.VISIBLE);
                activity.refreshBtn.setVisibility(View.VISIBLE);
                activity.kTimeButton.setVisibility(View.GONE);
                activity.hxbutton.setVisibility(View.GONE);
                activity.fastbuy.setVisibility(View.GONE);
                activity.transferBtn.setVisibility(View.GONE);
                activity.titleChild.setText("下单");


                activity.tradeBtn.setTextColor(-1363127);
                activity.tradeBtn.setSelected(true);

                // Trade mode is switched on and the stock is handed to futureTradeView only when
                // that view exists. onResume here pairs with the onPause called when leaving page
                // 4.
                if (activity.futureTradeView != null) {
                    MySoftKeyBoard.isTradeMode = true;
                    activity.futureTradeView
                            .setTradeStock(activity.mStock);
                    activity.futureTradeView.onResume();

                }

                break;

            default:
                break;
        }
        // lastSwitchTime advances only for pages other than 0 and 4, and only when more than 500
        // ms have passed since the last recorded value.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - activity.lastSwitchTime > 500) {
            if (arg0 != 0 && arg0 != 4) {
                activity.lastSwitchTime = currentTime;
            }

        }

        // For no-F10 or non-normal code infos that are not option types, the stored position is
        // the index minus one. For example, a no-F10 stock selected at index 2 is shifted to 3
        // above and stored as 2.
        if ((Tool.isWithoutF10(activity.mStock.getCodeInfo()) || !Tool.isNormalCodeInfo(activity.mStock.getCodeInfo()))
                && !Tool.isOptionType(activity.mStock.getStockTypeCode())) {

            activity.currentPosition = arg0 - 1;

        } else {
            activity.currentPosition = arg0;
        }
        // mPageNum is static and shared by every instance of the activity. Any page other than 0
        // sets F10View.sAutoLoad.
        MyStockDetail53Activity.mPageNum = activity.currentPosition;
        if (MyStockDetail53Activity.mPageNum != 0) {
            F10View.sAutoLoad = true;
        }
        activity.updateTransferBtn();
        // Without is_need_future_trade, the drawing, fast-buy, trade and yun buttons stay hidden
        // on every page, whatever the case set.
        if (!WinnerApplication.getInstance().getConfig().getBoolean("is_need_future_trade")) {
            activity.hxbutton.setVisibility(View.GONE);
            activity.fastbuy.setVisibility(View.GONE);
            activity.tradeBtn.setVisibility(View.GONE);
            activity.yunbutton.setVisibility(View.GONE);
        }
        // An empty condition_bill_url hides both yun buttons, again after the cases have run.
        if (Tool.isEmpty((CharSequence)
                WinnerApplication.getInstance().getConfig()
                        .getValue("condition_bill_url"))) {
            activity.yunbutton.setVisibility(View.GONE);
            activity.yunQueryBtn.setVisibility(View.GONE);
        }
    }
}

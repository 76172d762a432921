/*
 * Keeps the stock detail screen in step with its ViewPager. onPageSelected sets the tab colours,
 * the title and the more, period, draw-line, fast-buy and transfer buttons, registers or
 * unregisters auto push, and pauses or resumes tradeView. The page order depends on
 * Tool.isContinuousContract: continuous contracts use pages 0 to 3 with trade at 3, and other
 * stocks use pages 0 to 4 with F10 at 0 and trade at 4. onPageScrolled records the pixel offset
 * that onPageScrollStateChanged reads to wrap a drag past either end around to the other end.
 * currentPage and scrollState are activity fields that these callbacks read and then overwrite.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.support.v4.view.ViewPager;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.tools.Tool;

class MyStockDetialActivity$2 implements ViewPager.OnPageChangeListener {
    /**
     * Outer activity whose views and fields every callback here reads and writes; it is set once
     * in the constructor.
     */
    final MyStockDetialActivity activity;

    MyStockDetialActivity$2(MyStockDetialActivity myStockDetialActivity) {
        this.activity = myStockDetialActivity;
    }

    /**
     * Stores only the pixel offset of the latest scroll; onPageScrollStateChanged treats an offset
     * of 0 at the end of a drag as a drag that did not move the page.
     */
    public void onPageScrolled(int i, float f, int positionOffsetPixels) {
        this.activity.scrollOffsetPixels = positionOffsetPixels;
    }

    /**
     * Runs for each newly selected page, including pages chosen by setCurrentItem from the bottom
     * tabs or the wrap-around below; resetBottomTabColors runs before one case below gives a
     * single tab its colour.
     */
    public void onPageSelected(int i) {
        this.activity.resetBottomTabColors();
        this.activity.registerGestureChangeActivity();
        // On every page but 0, the transfer button shows when the stock supports transfer or its
        // new code info has a stock type code matching its code; a null getmCodeInfoNew counts as
        // no match. Page 0 keeps its current state here, but the ordinary-stock F10 case hides it.
        if (i != 0) {
            if (!Tool.supportsTransfer(this.activity.mStock) && (this.activity.mStock.getmCodeInfoNew() == null || !Tool.matchesStockTypeCode(this.activity.mStock.getmCodeInfoNew().getStockTypeCode(), this.activity.mStock.getCode()))) {
                this.activity.transferBtn.setVisibility(8);
            } else {
                this.activity.transferBtn.setVisibility(0);
            }
        }
        // Leaving the trade page pauses and releases tradeView. Arriving on the trade page
        // unregisters auto push and closes the fast buy/sell keyboard, which resets its trade
        // panel and restores the fastbuy icon.
        int tradePage = Tool.isContinuousContract(this.activity.mStock.getCodeInfo()) ? 3 : 4;
        // tradePage is 3 for continuous contracts and 4 otherwise. For example, for an ordinary
        // stock, selecting page 2 pauses and releases tradeView, and selecting page 4 unregisters
        // auto push and closes the keyboard.
        if (i != tradePage) {
            if (this.activity.tradeView != null) {
                this.activity.tradeView.onPause();
                this.activity.tradeView.release();
            }
        } else if (i == tradePage) {
            AutoPushUtil.unregister(this.activity);
            if (this.activity.mFastBuySellKeyBoardView != null) {
                this.activity.mFastBuySellKeyBoardView.tradePanel.reset();
                this.activity.mFastBuySellKeyBoardView.dismiss();
                this.activity.fastbuy.setImageResource(R.drawable.fastbuy);
            }
        }
        // Continuous contracts: page 0 highlights pankouTab, 1 fenshiTab, 2 klineTab and 3
        // tradeTab. The trade page hides the more, period, draw-line and fast-buy buttons.
        if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
            switch (i) {
                case 0:
                    this.activity.moreBtn.setVisibility(0);
                    this.activity.titleChild.setText("详细报价");
                    this.activity.initPopuptWindow();
                    this.activity.pankouTab.setTextColor(-3454153);
                    this.activity.kTimeButton.setVisibility(8);
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.fastbuy.setVisibility(0);
                    break;
                case 1:
                    this.activity.moreBtn.setVisibility(0);
                    AutoPushUtil.register(this.activity);
                    this.activity.titleChild.setText("分时图");
                    this.activity.initPopuptWindow();
                    this.activity.fenshiTab.setTextColor(-3454153);
                    this.activity.kTimeButton.setVisibility(8);
                    // On the minute chart, hxbutton shows only when the drawline_url config is
                    // non-empty. It is then hidden again when Tool.isDrawLineUnsupported accepts
                    // the stock's code type.
                    if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("drawline_url"))) {
                        this.activity.hxbutton.setVisibility(8);
                    } else {
                        this.activity.hxbutton.setVisibility(0);
                    }
                    if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("drawline_url"))) {
                        this.activity.hxbutton.setVisibility(8);
                    } else {
                        this.activity.hxbutton.setVisibility(0);
                    }
                    this.activity.fastbuy.setVisibility(0);
                    if (Tool.isDrawLineUnsupported(this.activity.mStock.getCodeType())) {
                        this.activity.hxbutton.setVisibility(8);
                    }
                    break;
                case 2:
                    AutoPushUtil.register(this.activity);
                    // The K-line title is klinePeriodTitle, the period label kept by the period
                    // picker, rather than a fixed string.
                    this.activity.titleChild.setText(this.activity.klinePeriodTitle);
                    this.activity.initPopuptWindow();
                    this.activity.klineTab.setTextColor(-3454153);
                    this.activity.moreBtn.setVisibility(0);
                    this.activity.kTimeButton.setVisibility(0);
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.fastbuy.setVisibility(0);
                    break;
                case 3:
                    AutoPushUtil.register(this.activity);
                    this.activity.kTimeButton.setVisibility(8);
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.fastbuy.setVisibility(8);
                    this.activity.moreBtn.setVisibility(8);
                    this.activity.titleChild.setText("下单");
                    this.activity.tradeTab.setTextColor(-3454153);
                    this.activity.initPopuptWindow();
                    // tradeView can be null here, so it is resumed only once it has been created.
                    if (this.activity.tradeView != null) {
                        this.activity.tradeView.onResume();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Ordinary stocks: page 0 is F10 (newsTab), 1 pankou, 2 minute chart, 3 K-line and 4
            // trade. Entering page 4 also hides moreBtn.
            if (i != 4) {
                if (this.activity.tradeView != null) {
                    this.activity.tradeView.onPause();
                    this.activity.tradeView.release();
                }
            } else if (i == 4) {
                this.activity.moreBtn.setVisibility(8);
                AutoPushUtil.unregister(this.activity);
                if (this.activity.mFastBuySellKeyBoardView != null) {
                    this.activity.mFastBuySellKeyBoardView.tradePanel.reset();
                    this.activity.mFastBuySellKeyBoardView.dismiss();
                    this.activity.fastbuy.setImageResource(R.drawable.fastbuy);
                }
            }
            switch (i) {
                case 0:
                    this.activity.moreBtn.setVisibility(8);
                    if (Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                        AutoPushUtil.register(this.activity);
                        this.activity.titleChild.setText(this.activity.klinePeriodTitle);
                        this.activity.initPopuptWindow();
                        this.activity.registerGestor();
                        this.activity.klineTab.setTextColor(-3454153);
                        this.activity.kTimeButton.setVisibility(0);
                        this.activity.hxbutton.setVisibility(8);
                        this.activity.fastbuy.setVisibility(0);
                        break;
                    }
                    // The F10 page calls unRegisterGestureChangeActivity and hides the transfer,
                    // period, draw-line and fast-buy buttons along with moreBtn.
                    this.activity.unRegisterGestureChangeActivity();
                    this.activity.titleChild.setText("F10");
                    this.activity.newsTab.setTextColor(-3454153);
                    this.activity.transferBtn.setVisibility(8);
                    this.activity.kTimeButton.setVisibility(8);
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.fastbuy.setVisibility(8);
                    break;
                case 1:
                    this.activity.titleChild.setText("详细报价");
                    this.activity.registerGestor();
                    this.activity.initPopuptWindow();
                    this.activity.pankouTab.setTextColor(-3454153);
                    this.activity.kTimeButton.setVisibility(8);
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.moreBtn.setVisibility(0);
                    this.activity.fastbuy.setVisibility(0);
                    break;
                case 2:
                    AutoPushUtil.register(this.activity);
                    this.activity.titleChild.setText("分时图");
                    this.activity.registerGestor();
                    this.activity.initPopuptWindow();
                    this.activity.fenshiTab.setTextColor(-3454153);
                    this.activity.kTimeButton.setVisibility(8);
                    this.activity.moreBtn.setVisibility(0);
                    // Same draw-line rule as the continuous minute chart: the button needs a
                    // non-empty drawline_url and a code type that Tool.isDrawLineUnsupported does
                    // not accept.
                    if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("drawline_url"))) {
                        this.activity.hxbutton.setVisibility(8);
                    } else {
                        this.activity.hxbutton.setVisibility(0);
                    }
                    if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("drawline_url"))) {
                        this.activity.hxbutton.setVisibility(8);
                    } else {
                        this.activity.hxbutton.setVisibility(0);
                    }
                    this.activity.fastbuy.setVisibility(0);
                    if (Tool.isDrawLineUnsupported(this.activity.mStock.getCodeType())) {
                        this.activity.hxbutton.setVisibility(8);
                    }
                    break;
                case 3:
                    AutoPushUtil.register(this.activity);
                    this.activity.titleChild.setText(this.activity.klinePeriodTitle);
                    this.activity.registerGestor();
                    this.activity.initPopuptWindow();
                    this.activity.klineTab.setTextColor(-3454153);
                    this.activity.moreBtn.setVisibility(0);
                    this.activity.kTimeButton.setVisibility(0);
                    this.activity.hxbutton.setVisibility(8);
                    // hxbutton is hidden and then set again from drawline_url, so on this K-line
                    // page the config value alone decides whether it shows.
                    if (Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("drawline_url"))) {
                        this.activity.hxbutton.setVisibility(8);
                    } else {
                        this.activity.hxbutton.setVisibility(0);
                    }
                    this.activity.fastbuy.setVisibility(0);
                    break;
                case 4:
                    AutoPushUtil.register(this.activity);
                    this.activity.moreBtn.setVisibility(8);
                    this.activity.kTimeButton.setVisibility(8);
                    this.activity.registerGestor();
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.fastbuy.setVisibility(8);
                    this.activity.titleChild.setText("下单");
                    this.activity.tradeTab.setTextColor(-3454153);
                    this.activity.initPopuptWindow();
                    // As on the continuous trade page, tradeView is resumed only when it already
                    // exists.
                    if (this.activity.tradeView != null) {
                        this.activity.tradeView.onResume();
                    }
                    break;
                default:
                    break;
            }
        }
        // currentPage is written only after all the page-specific work, so the wrap-around check
        // reads the page reached by this selection. The static mPageNum mirrors it without needing
        // the activity instance.
        this.activity.currentPage = i;
        MyStockDetialActivity.mPageNum = i;
        // F10View.needReload is set on every page except 0.
        if (MyStockDetialActivity.mPageNum != 0) {
            F10View.needReload = true;
        }
    }

    /**
     * scrollState still holds the previous state when the check runs. The condition therefore
     * means that a drag (ViewPager state 1) has just ended in idle (state 0) with a recorded
     * offset of 0.
     */
    public void onPageScrollStateChanged(int i) {
        // Wraps around when a drag ends on the first or last page without moving
        if (this.activity.scrollState == 1 && i == 0 && this.activity.scrollOffsetPixels == 0) {
            // From the last page, continuous contracts jump to page 1 and other stocks to page 0,
            // in both cases without animation. For example, a five-page ordinary stock dragged
            // past page 4 lands on page 0 with the transfer button hidden.
            if (this.activity.currentPage == this.activity.viewPager.getAdapter().getCount() - 1 && Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                this.activity.viewPager.setCurrentItem(1, false);
            } else if (this.activity.currentPage == this.activity.viewPager.getAdapter().getCount() - 1) {
                this.activity.viewPager.setCurrentItem(0, false);
                this.activity.transferBtn.setVisibility(8);
            } else if (this.activity.currentPage == 0) {
                if (!Tool.supportsTransfer(this.activity.mStock) && (this.activity.mStock.getmCodeInfoNew() == null || !Tool.matchesStockTypeCode(this.activity.mStock.getmCodeInfoNew().getStockTypeCode(), this.activity.mStock.getCode()))) {
                    this.activity.transferBtn.setVisibility(8);
                } else {
                    this.activity.transferBtn.setVisibility(0);
                }
                if (this.activity.currentPage == 0 && Tool.isContinuousContract(this.activity.mStock.getCodeInfo())) {
                    this.activity.viewPager.setCurrentItem(this.activity.viewPager.getAdapter().getCount() - 1, false);
                } else {
                    this.activity.viewPager.setCurrentItem(this.activity.viewPager.getAdapter().getCount() - 1, false);
                }
            }
        }
        // Stored after the check so the next state change can be compared with this one.
        this.activity.scrollState = i;
    }
}

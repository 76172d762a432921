/*
 * Drives the detail screen's tab pager. onPageSelected resets tab colours, decides which toolbar
 * buttons show, restarts auto push and records the page in currentPage and the static mPageNum.
 * For futures codes the pager position is shifted up by one before the switch, so raw position 0
 * is handled as case 1. onPageScrolled and onPageScrollStateChanged together detect a drag that
 * ends without moving the page at either end, and wrap the pager round to the other end.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.support.v4.view.ViewPager;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.tools.Tool;

class MyStockDetialActivity$14 implements ViewPager.OnPageChangeListener {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$14(MyStockDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Read by onPageScrollStateChanged, which treats a drag ending with zero offset pixels as
        // a drag that did not move the page.
        this.activity.scrollOffsetPixels = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.resetTabColors();
        // transferBtn shows only when the "is_need_optional" setting is on and mStock, or its
        // mCodeInfoNew stock type code, passes the transferable checks. On current item 0 or 4 it
        // also requires a futures code. Visibility 0 is View.VISIBLE and 8 is View.GONE.
        if (WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_optional")) {
            if (Tool.isTransferable(this.activity.mStock) || (this.activity.mStock.getmCodeInfoNew() != null && Tool.isTransferableType(this.activity.mStock.getmCodeInfoNew().getStockTypeCode(), this.activity.mStock.getCode()))) {
                if (this.activity.viewPager.getCurrentItem() == 4 || this.activity.viewPager.getCurrentItem() == 0) {
                    if (Tool.isFuturesCode(this.activity.mStock.getCodeInfo())) {
                        this.activity.transferBtn.setVisibility(0);
                    } else {
                        this.activity.transferBtn.setVisibility(8);
                    }
                } else {
                    this.activity.transferBtn.setVisibility(0);
                }
            } else {
                this.activity.transferBtn.setVisibility(8);
            }
        } else {
            this.activity.transferBtn.setVisibility(8);
        }
        // Selecting raw position 4, before the futures shift, hides the more button and resets and
        // dismisses the fast buy/sell keyboard, restoring its fastbuy icon.
        if (position == 4 && position == 4) {
            this.activity.moreBtn.setVisibility(8);
            if (this.activity.mFastBuySellKeyBoardView != null) {
                this.activity.mFastBuySellKeyBoardView.inputPanel.reset();
                this.activity.mFastBuySellKeyBoardView.dismiss();
                this.activity.fastbuy.setImageResource(R.drawable.fastbuy);
            }
        }
        // Example: for a futures code, position 2 becomes tempPosition 3 and shows the kline page;
        // for other codes position 2 stays 2 and shows the "分时图" page. A futures position 4
        // becomes 5, which matches no case, so only currentPage is updated below.
        int tempPosition = position;
        if (Tool.isFuturesCode(this.activity.mStock.getCodeInfo())) {
            tempPosition++;
        }
        AutoPushUtil.unregisterAutoPush(this.activity);
        AutoPushUtil.registerAutoPush(this.activity);
        switch (tempPosition) {
            case 0:
                // Every case except 3 first closes the kline-time panel if it is open, restoring
                // the klinetime icon and showing contentLayout again; case 3 leaves the panel as
                // it is and shows kTimeButton.
                if (this.activity.isKTimeShowing) {
                    this.activity.kTimeLayout.setVisibility(8);
                    this.activity.kTimeButton.setImageResource(R.drawable.klinetime);
                    this.activity.contentLayout.setVisibility(0);
                    this.activity.isKTimeShowing = false;
                }
                if (Tool.isFuturesCode(this.activity.mStock.getCodeInfo())) {
                    this.activity.titleChild.setText(this.activity.klineTitle);
                    this.activity.initPopuptWindow();
                    // The selected tab gets a fixed text colour; resetTabColors at the top of this
                    // method clears the previously selected one.
                    this.activity.klineTab.setTextColor(-3454153);
                    this.activity.kTimeButton.setVisibility(0);
                    this.activity.hxbutton.setVisibility(8);
                    this.activity.fastbuy.setVisibility(0);
                    break;
                }
                this.activity.titleChild.setText("F10");
                this.activity.moreBtn.setVisibility(8);
                this.activity.f10Tab.setTextColor(-3454153);
                this.activity.transferBtn.setVisibility(8);
                this.activity.kTimeButton.setVisibility(8);
                this.activity.hxbutton.setVisibility(8);
                this.activity.fastbuy.setVisibility(8);
                break;
            case 1:
                if (this.activity.isKTimeShowing) {
                    this.activity.kTimeLayout.setVisibility(8);
                    this.activity.kTimeButton.setImageResource(R.drawable.klinetime);
                    this.activity.contentLayout.setVisibility(0);
                    this.activity.isKTimeShowing = false;
                }
                this.activity.titleChild.setText("详细报价");
                this.activity.initPopuptWindow();
                this.activity.moreBtn.setVisibility(0);
                this.activity.detailTab.setTextColor(-3454153);
                this.activity.kTimeButton.setVisibility(8);
                this.activity.hxbutton.setVisibility(8);
                this.activity.fastbuy.setVisibility(0);
                break;
            case 2:
                if (this.activity.isKTimeShowing) {
                    this.activity.kTimeLayout.setVisibility(8);
                    this.activity.kTimeButton.setImageResource(R.drawable.klinetime);
                    this.activity.contentLayout.setVisibility(0);
                    this.activity.isKTimeShowing = false;
                }
                this.activity.titleChild.setText("分时图");
                this.activity.initPopuptWindow();
                this.activity.moreBtn.setVisibility(0);
                this.activity.fenshiTab.setTextColor(-3454153);
                this.activity.kTimeButton.setVisibility(8);
                // The drawing button appears only when the drawline_url setting is not blank, and
                // is hidden again below for option codes.
                if (!Tool.isBlank(WinnerApplication.getInstance().getParamConfig().getString("drawline_url"))) {
                    this.activity.hxbutton.setVisibility(0);
                } else {
                    this.activity.hxbutton.setVisibility(8);
                }
                if (!Tool.isBlank(WinnerApplication.getInstance().getParamConfig().getString("drawline_url"))) {
                    this.activity.hxbutton.setVisibility(0);
                } else {
                    this.activity.hxbutton.setVisibility(8);
                }
                this.activity.fastbuy.setVisibility(0);
                if (Tool.isOptionCodeType(this.activity.mStock.getCodeType())) {
                    this.activity.hxbutton.setVisibility(8);
                    break;
                }
                break;
            case 3:
                this.activity.titleChild.setText(this.activity.klineTitle);
                this.activity.initPopuptWindow();
                this.activity.moreBtn.setVisibility(0);
                this.activity.klineTab.setTextColor(-3454153);
                this.activity.kTimeButton.setVisibility(0);
                this.activity.hxbutton.setVisibility(8);
                this.activity.fastbuy.setVisibility(0);
                break;
            case 4:
                if (this.activity.isKTimeShowing) {
                    this.activity.kTimeLayout.setVisibility(8);
                    this.activity.kTimeButton.setImageResource(R.drawable.klinetime);
                    this.activity.contentLayout.setVisibility(0);
                    this.activity.isKTimeShowing = false;
                }
                this.activity.moreBtn.setVisibility(8);
                this.activity.kTimeButton.setVisibility(8);
                this.activity.hxbutton.setVisibility(8);
                this.activity.fastbuy.setVisibility(8);
                this.activity.titleChild.setText("下单");
                this.activity.orderTab.setTextColor(-3454153);
                this.activity.initPopuptWindow();
                // When tradePage exists it is resumed and given mStock, the same update
                // MyStockDetialActivity$13 performs on message 333.
                if (this.activity.tradePage != null) {
                    this.activity.tradePage.onResume();
                    this.activity.tradePage.setStock(this.activity.mStock);
                }
                break;
        }
        // currentPage holds the shifted tempPosition, not the raw pager position, and
        // onPageScrollStateChanged compares it with the adapter count under that offset. Any page
        // other than 0 sets F10View.sAutoLoad.
        this.activity.currentPage = tempPosition;
        MyStockDetialActivity.mPageNum = this.activity.currentPage;
        if (MyStockDetialActivity.mPageNum != 0) {
            F10View.sAutoLoad = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acts only when the state goes from dragging (1) to idle (0) with zero offset pixels. For
        // futures, currentPage equal to count means the last page. Example: with count 4, the last
        // position 3 gives currentPage 4, and the pager jumps to item 0.
        if (this.activity.lastScrollState == 1 && state == 0 && this.activity.scrollOffsetPixels == 0) {
            if (Tool.isFuturesCode(this.activity.mStock.getCodeInfo())) {
                if (this.activity.currentPage == this.activity.viewPager.getAdapter().getCount()) {
                    this.activity.viewPager.setCurrentItem(0, false);
                } else if (this.activity.currentPage == this.activity.viewPager.getAdapter().getCount() - 2) {
                    this.activity.viewPager.setCurrentItem(this.activity.viewPager.getAdapter().getCount(), false);
                    if (Tool.isFuturesCode(this.activity.mStock.getCodeInfo())) {
                        this.activity.transferBtn.setVisibility(0);
                    } else {
                        this.activity.transferBtn.setVisibility(8);
                    }
                }
            } else if (this.activity.currentPage == this.activity.viewPager.getAdapter().getCount() - 1) {
                this.activity.viewPager.setCurrentItem(0, false);
            } else if (this.activity.currentPage == this.activity.viewPager.getAdapter().getCount() - 1) {
                this.activity.viewPager.setCurrentItem(0, false);
                this.activity.transferBtn.setVisibility(8);
            } else if (this.activity.currentPage == 0) {
                if (Tool.isTransferable(this.activity.mStock) || (this.activity.mStock.getmCodeInfoNew() != null && Tool.isTransferableType(this.activity.mStock.getmCodeInfoNew().getStockTypeCode(), this.activity.mStock.getCode()))) {
                    this.activity.transferBtn.setVisibility(0);
                } else {
                    this.activity.transferBtn.setVisibility(8);
                }
                if (this.activity.currentPage == 0 && Tool.isFuturesCode(this.activity.mStock.getCodeInfo())) {
                    this.activity.viewPager.setCurrentItem(this.activity.viewPager.getAdapter().getCount() - 1, false);
                } else {
                    this.activity.viewPager.setCurrentItem(this.activity.viewPager.getAdapter().getCount() - 1, false);
                }
            }
        }
        // Stored after the check, so the next call compares against the state from this call.
        this.activity.lastScrollState = state;
    }
}

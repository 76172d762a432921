/*
 * Adapts the activity's pageViews list to the ViewPager. Each position shows the view at the same
 * index, and that view also serves as the page key, which isViewFromObject compares by identity.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class MyStockDetail53Activity$16 extends PagerAdapter {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$16(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        // When the list has been emptied there is nothing to remove, and calling get would throw.
        if (activity.pageViews.size() == 0) {
            return;
        }
        arg0.removeView(activity.pageViews.get(arg1));
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int arg1) {
        // The view is removed first because addView throws if the child still has a parent, which
        // can happen when the page is instantiated again while still attached.
        arg0.removeView(activity.pageViews.get(arg1));
        arg0.addView(activity.pageViews.get(arg1));
        return activity.pageViews.get(arg1);
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}

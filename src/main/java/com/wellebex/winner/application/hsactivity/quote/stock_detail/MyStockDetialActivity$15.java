/*
 * Serves the activity's pageViews list to the ViewPager, and uses each page view itself as the
 * item key, so isViewFromObject only needs an identity comparison and getCount follows the list
 * size.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class MyStockDetialActivity$15 extends PagerAdapter {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$15(MyStockDetialActivity myStockDetialActivity) {
        this.activity = myStockDetialActivity;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The size check skips the removal once pageViews has been emptied, so get(i) is not
        // called on an empty list.
        if (this.activity.pageViews.size() != 0) {
            viewGroup.removeView((View) this.activity.pageViews.get(i));
        }
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Removing first means a view still attached to this container can be added again, because
        // addView rejects a child that already has a parent.
        viewGroup.removeView((View) this.activity.pageViews.get(i));
        viewGroup.addView((View) this.activity.pageViews.get(i));
        return this.activity.pageViews.get(i);
    }

    public int getCount() {
        return this.activity.pageViews.size();
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

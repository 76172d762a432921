/*
 * A WebView that passes each scroll change to one optional listener, after the base class has
 * handled it. Each call to setOnCustomScroolChangeListener replaces the previous listener.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The F10 page's web view, which tells a listener where it scrolled to.
 */
public class WebViewHight extends WebView {

    public interface onCustomScroolChangeListener {
        void onScordChange(int scrollY);
    }

    private onCustomScroolChangeListener scrollListener;

    public WebViewHight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScroolChangeListener(onCustomScroolChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is passed on; the horizontal and old offsets are dropped.
        if (scrollListener != null) {
            scrollListener.onScordChange(t);
        }
    }
}

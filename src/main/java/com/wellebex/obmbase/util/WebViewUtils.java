package com.wellebex.obmbase.util;

import android.app.Activity;
import android.webkit.WebView;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.manager.PageManager;

public class WebViewUtils {

    /**
     * The back key of a web page: one page back in the web view's history; with no history the
     * current page of activity closes (the activity itself when that page is not a hybrid page).
     */
    public static void sendKeyBackEvent(Activity activity, WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Object page = PageManager.getInstance().getCurrentPage();
        if (page instanceof IHybridPage && ((IHybridPage) page).getActivity() == activity) {
            ((IHybridPage) page).close();
        } else {
            activity.finish();
        }
    }
}

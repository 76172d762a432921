package com.wellebex.obmbase.inetrfaces;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.webgmu.CookieUtils;

/**
 * The light web page's script interface "android". The page's script calls it on a thread of
 * the web engine, so what touches views runs on the activity's main thread.
 */
public class JavaScriptinterface {

    private final Activity activity;
    private final WebView webView;
    private final String url;

    public JavaScriptinterface(Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    /**
     * The cookies of the page's address as a JSON object of name to value ("{}" with none).
     */
    @JavascriptInterface
    public String getCookie() {
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie == null || cookie.trim().isEmpty()) {
            return "{}";
        }
        String[] pairs = cookie.split(";");
        String[] names = new String[pairs.length];
        String[] values = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].trim().split("=", 2);
            names[i] = pair[0];
            values[i] = pair.length > 1 ? pair[1] : "";
        }
        return CookieUtils.toJsonObject(names, values).toString();
    }

    /**
     * Opens url in the page; isDialog "1" shows the loading dialog meanwhile.
     */
    @JavascriptInterface
    public void loadUrl(final String url, final String isDialog) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LightSdkWebViewFragment page = LightSdkWebViewFragment.getInstance();
                if (page != null) {
                    page.loadUrl(url, isDialog);
                }
            }
        });
    }

    /**
     * Asks whether to leave the page.
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LightSdkWebViewFragment page = LightSdkWebViewFragment.getInstance();
                if (page != null) {
                    page.close();
                }
            }
        });
    }
}

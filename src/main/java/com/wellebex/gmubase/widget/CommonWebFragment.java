/*
 * Shows a GMU's web page in a WebView built in onCreateView, then loads the startPage query
 * parameter of the bundle_key_gmu_url argument. When an H5 package holds that page, its local file
 * URL is loaded instead. The WebViewClient's start and finish callbacks go through setLoading,
 * which keeps the loading flag and tells the listener. Subclasses can replace the content view or
 * the start page.
 */
package com.wellebex.gmubase.widget;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.h5update.H5ResourceUpdateSessionManager;
import com.wellebex.hybrid.page.BaseFragment;

/**
 * A web page GMU: loads the startPage parameter of its GMU URL and tells its listener when
 * loading starts and ends.
 */
public class CommonWebFragment extends BaseFragment {

    public interface OnPageLoadingListener {
        void onLoadingChanged(boolean isLoading);
    }

    protected WebView mWebView;
    private boolean loading = false;
    private OnPageLoadingListener pageLoadingListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mWebView must exist before onInitPage loads into it, so a subclass overriding
        // onCreateContentView has to set it.
        View view = onCreateContentView(inflater, container, savedInstanceState);
        onInitPage();
        return view;
    }

    /**
     * The page's view, holding mWebView.
     */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setLoading(false);
            }
        });
        return mWebView;
    }

    /**
     * Loads the startPage parameter of the GMU URL, from its local file when an offline H5
     * package holds it (as the page's links).
     */
    protected void onInitPage() {
        String startPage = getStartPage();
        if (startPage != null) {
            // The flag is set directly without telling the listener; the listener hears only from
            // the WebViewClient callbacks.
            loading = true;
            String path = H5ResourceUpdateSessionManager.getInstance().getMatchedPath(startPage, H5ResourceUpdateSessionManager.DEFAULT_TYPE);
            String local = TextUtils.isEmpty(path) ? "" : H5ResourceUpdateSessionManager.getInstance().getReplaceUrl(path, startPage);
            loadUrl(TextUtils.isEmpty(local) ? startPage : local);
        }
    }

    protected String getStartPage() {
        String url = getArguments() == null ? null : getArguments().getString("bundle_key_gmu_url");
        // Null when there are no arguments, no URL or no startPage parameter, and then onInitPage
        // loads nothing.
        return url == null ? null : Uri.parse(url).getQueryParameter("startPage");
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected void setLoading(boolean isLoading) {
        loading = isLoading;
        if (pageLoadingListener != null) {
            pageLoadingListener.onLoadingChanged(isLoading);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setPageLoadingListener(OnPageLoadingListener listener) {
        pageLoadingListener = listener;
    }
}

package com.wellebex.winner.application.base.viewImpl.TradeView.Future;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * A web page with its title: the "URL" and "title" the screen is opened with (news, condition
 * orders and their query, stop profit).
 */
public class ConditionOrderQueryActivity extends AbstractActivity {

    protected WebView webView;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getUrl());
    }

    /** The page's address: the screen's "URL". */
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getIntent().getStringExtra("title");
    }
}

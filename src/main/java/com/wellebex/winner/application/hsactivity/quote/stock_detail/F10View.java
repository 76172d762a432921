/*
 * Hosts a WebView that shows a per-instrument page. Its URL is the "f10_unify_url" config value
 * plus query parameters built from a Stock. The constructor inflates the layout and configures the
 * settings, but nothing loads until setIntent supplies an intent whose "stock" bundle holds the
 * Stock. loadF10Page then sends we_type 3 for crude oil, 2 for options and 1 for everything else.
 * The chrome client keeps at most one pending file-chooser callback, and jsFunction, exposed to
 * the page as WebViewJavascriptBridge, opens native detail and news screens.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.ProductStoreView.YAZhonghzxDetial;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.ConditionOrderQueryActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

public class F10View extends LinearLayout {

    public static boolean sAutoLoad = true;

    public static final String ERROR_PAGE_URL = "file://android_asset/web_error/404x.html";
    WebViewHight webView;
    private Intent intent;
    private String exchangeCode;

    /**
     * The single pending file-chooser callback; when a newer request replaces it, the old one
     * receives null.
     */
    private ValueCallback<Uri> filePathCallback;
    private Stock stock = null;

    private static final String TAG = "QhWpWebView";

    /**
     * The stock passed here is replaced by the intent's stock whenever loadF10Page loads a page.
     */
    public F10View(final Context context, Stock stock) {
        super(context);
        this.stock = stock;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.condition_order_query, this);
        webView = (WebViewHight) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach the WebViewJavascriptBridge object added in
        // loadF10Page.
        settings.setJavaScriptEnabled(true);

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setBackgroundColor(ColorUtils.a(R.color.transparent));

        setScrollListener();
        // At construction the intent is still null, so this returns without loading anything; the
        // first page comes from setIntent.
        loadF10Page();
    }

    private void setScrollListener() {
        webView.setOnCustomScroolChangeListener(new WebViewHight.onCustomScroolChangeListener() {
            @Override
            public void onScordChange(int scrollY) {

            }
        });
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
        // Each call reloads the page and attaches the chrome client and the JS bridge again.
        loadF10Page();
    }

    private void loadF10Page() {
        if (intent != null) {
            // The intent must carry a bundle extra "stock" that holds a serializable "stock".
            stock = (Stock) intent.getBundleExtra("stock").getSerializable("stock");
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.addJavascriptInterface(new jsFunction(), "WebViewJavascriptBridge");
            // Every parameter is appended with "&", so the configured URL has to end in an
            // existing query string.
            String url = WinnerApplication.getInstance().getParamConfig().a("f10_unify_url");
            // With no stock, the configured URL loads without any parameters.
            if (stock != null) {
                if ((stock.getmCodeInfoNew() != null && Tool.ax(stock.getmCodeInfoNew().getStockTypeCode())) || Tool.isCrudeOilCodeType(stock.getCodeType())) {
                    //原油
                    if ("true".equals(WinnerApplication.getInstance().getParamConfig().a("f10_crude_baseon"))) {
                        url = url + "&we_type=3&contract_code=SC";
                    } else {
                        url = url + "&we_type=3&contract_code=" + stock.getCode();
                    }

                } else if ((stock.getmCodeInfoNew() != null && Tool.isOption(stock.getmCodeInfoNew().getStockTypeCode())) || Tool.isOptionType(stock.getCodeType())) {//期权
                    // Type codes that contain "XSHO" in any letter case send the contract code
                    // with opt_type=1, and all other options send the stock code with opt_type=2.
                    if (stock.getmCodeInfoNew() != null && stock.getmCodeInfoNew().getStockTypeCode().toUpperCase().contains("XSHO")) {
                        url = url + "&we_type=2&contract_code=" + stock.getContractCode() + "&opt_type=1";
                    } else {
                        url = url + "&we_type=2&contract_code=" + stock.getCode() + "&opt_type=2";
                    }
                } else {

                    // 按市场类型取交易所代码
                    int marketType = MarketTypeUtils.c(stock.getCodeType());

                    // exchangeCode is cleared on each load, so an unmatched market type sends null
                    // as on a first load, not the previous stock's code.
                    exchangeCode = null;
                    // Only these four market values have an exchange code. For example, 0x4100
                    // makes the URL end in "&exchange_code=13".
                    if (marketType == 0x4300) {
                        exchangeCode = "15";
                    } else if (marketType == 0x4100) {
                        exchangeCode = "13";
                    } else if (marketType == 0x4200) {
                        exchangeCode = "10";
                    } else if (marketType == 0x4500) {
                        exchangeCode = "20";
                    }

                    // For a type with no match, the string concatenation writes
                    // "exchange_code=null".
                    url = url + "&we_type=1&contract_code=" + stock.getCode() + "&exchange_code=" + exchangeCode;
                }

            }
            HsLog.b("test---" + url);
            webView.loadUrl(url);
        }
    }


    /**
     * Logs load progress. All three openFileChooser overloads route their callback through
     * setFileCallback.
     */
    final class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            HsLog.a(TAG, "WebView onProgressChanged:" + newProgress);
            super.onProgressChanged(view, newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            HsLog.a(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
            setFileCallback(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            HsLog.a(TAG, "openFileChoose( ValueCallback uploadMsg, String acceptType )");
            setFileCallback(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            HsLog.a(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            setFileCallback(valueCallback);
        }

        private void setFileCallback(ValueCallback<Uri> valueCallback) {
            if (filePathCallback != null) {
                // Completing the old callback with null ends its pending request before the new
                // one takes its place.
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = valueCallback;

        }
    }


    static class jsFunction {

        /**
         * 品种库详情页
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void openDetailPage(String url, String title) {
            // Opens YAZhonghzxDetial with the page-supplied title and URL, forwarded through
            // ForwardUtils.a under a fixed key.
            Intent intent = new Intent(WinnerApplication.getContext(), YAZhonghzxDetial.class);
            intent.putExtra("title", title);
            intent.putExtra("URL", url);
            ForwardUtils.a(WinnerApplication.getContext(), "1-18-1-1", intent);

        }

        /**
         * 资讯详情页
         *
         * @param url
         */
        @JavascriptInterface
        public void openNewsPage(String url) {
            // The news page always gets the title "资讯" and opens in ConditionOrderQueryActivity,
            // forwarded under its own fixed key.
            Intent intent = new Intent(WinnerApplication.getContext(), ConditionOrderQueryActivity.class);
            intent.putExtra("title", "资讯");
            intent.putExtra("URL", url);
            ForwardUtils.a(WinnerApplication.getContext(), "2-8-17", intent);
        }


    }


}

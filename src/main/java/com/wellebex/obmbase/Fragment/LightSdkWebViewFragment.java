/*
 * Web page fragment that loads the URL from the intent extra "webUrl" into a configured WebView.
 * The page can call JavaScriptinterface under the name "android". When the view is created, it
 * registers a receiver for "videoBroadcastReceiver" and may start the app update check. Page
 * events reach onMessage, which opens a loading dialog when the index page starts, closes it on
 * finish or error, and arms a 20-second timer through setHandler. index_url and web_url are shared
 * state: every loadUrl overload rewrites them, onMessage compares against index_url, and the retry
 * button reloads web_url.
 */
package com.wellebex.obmbase.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.inetrfaces.JavaScriptinterface;
import com.wellebex.obmbase.util.UpdateAppUtil;
import com.wellebex.obmbase.util.VideoBroadcastReceiver;
import com.wellebex.obmbase.util.WebViewUtils;
import com.wellebex.webgmu.WebGMUFragment;

import org.json.JSONObject;

public class LightSdkWebViewFragment extends WebGMUFragment {
    private final String TAG = "tag:LightSdkWebViewFragment";
    private String web_url;
    private String appCacheDir = "";
    String index_url = "";
    private String server_url = "";
    private AlertDialog alertDialog;
    boolean isLoadFinish = false;
    ProgressDialog m_pDialog;
    private Handler handler = new Handler();
    private Runnable runnable;


    /**
     * Set in onCreateContentView; getInstance returns null before any fragment has created its
     * view.
     */
    private static LightSdkWebViewFragment instance;

    /**
     * Registered in setBroadcast and unregistered in onDestroy. Exceptions from both are
     * swallowed, for example when unregistering a receiver that never got registered.
     */
    private VideoBroadcastReceiver videoBroadcastReceiver;

    public static LightSdkWebViewFragment getInstance() {
        return instance;
    }

    @Override
    protected void onInitPage() {


    }

    public void dialog(String message) {

        // Neither button has an action; the dialog only displays the message and closes when a
        // button is pressed.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    public void setLocationConfig() {

        // The activity is captured here so the "去设置" button can open the system location source
        // settings.
        final Activity activity = getActivity();
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialog.setMessage("当前的手机位置服务设置项无法获取到定位信息，建议设置成高精确度模式，是否立即前往设置？");
        dialog.setTitle("位置服务设置");
        dialog.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);
        setStausBarColor(getResources().getColor(R.color.colorPrimary));
        // The instance is published before the receiver and the WebView are set up.
        instance = this;
        setBroadcast();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);
        // 启用JS功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);// 5MB
        appCacheDir = getActivity().getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        //设置H5应用缓存的文件路径
        webSettings.setAppCachePath(appCacheDir);
        // File access and the app cache are off, and with LOAD_NO_CACHE each load is fetched from
        // the network.
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //网页地址
        index_url = getParamsUrl();
        server_url = getServerUrl();
        web_url = index_url;

        // Scripts in the page reach JavaScriptinterface as window.android.
        mWebView.addJavascriptInterface(new JavaScriptinterface(getActivity(), mWebView), "android");
        mWebView.loadUrl(web_url);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        checkAppVersion();
        return contentView;
    }

    public void setBroadcast() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("videoBroadcastReceiver");
            videoBroadcastReceiver = new VideoBroadcastReceiver();
            // On API 33 and later the receiver is registered as RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(videoBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(videoBroadcastReceiver, intentFilter);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(videoBroadcastReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    public void checkAppVersion() {

        // The check runs only when the URL has more than 20 characters, so a 15-character
        // server_url skips it. It calls server_url plus "/getAppVersion" and "/getAppInstall".
        if (!server_url.equals("") && server_url.length() > 20) {
            UpdateAppUtil.init(getActivity(), null, server_url + "/getAppVersion", server_url + "/getAppInstall");
        }
    }

    /**
     * Enables remote debugging of every WebView in the process on API 19 and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTest() {
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean safelyControl(String methodName, String callback) {
        if (mWebView != null) {
            //非法跳转拦截
            if (callback.indexOf("file://") != -1 ||
                    callback.indexOf("../") != -1) {
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.getSettings().setAllowFileAccess(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                    mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                }
                return false;
            } else {
                String baseUrl = index_url;
                if (index_url.indexOf("#") != -1) {
                    int index = index_url.indexOf("#");
                    baseUrl = index_url.substring(0, index);
                }
                Log.d("tag", "baseUrl:" + baseUrl);
            }
        }
        return true;
    }

    public String getParamsUrl() {
        // A missing extra gives null, which is turned into "".
        Bundle args = getActivity().getIntent().getExtras();
        String webUrl = args.getString("webUrl");
        if (webUrl == null || webUrl == "") {
            webUrl = "";
            Log.d("tag", "weburl 参数为空");
        } else {
            Log.d("tag", "weburl:" + webUrl);
        }
        return webUrl;
    }

    public String getServerUrl() {
        Bundle args = getActivity().getIntent().getExtras();
        String webUrl = args.getString("server_url");
        if (webUrl == null || webUrl == "") {
            webUrl = "";
            Log.d("tag", "server_url 参数为空");
        } else {

            Log.d("tag", "server_url:" + webUrl);
        }
        return webUrl;
    }

    @Override
    public void loadUrl(String url) {
        // Every overload updates index_url, so later onPageStarted checks compare against the
        // newly loaded address.
        index_url = url;
        web_url = index_url;
        getHyBirdView().loadUrl(web_url);
    }

    public void loadUrl(String url, String isDialog) {
        index_url = url;
        web_url = index_url;
        // Only "1" shows the dialog and arms the timer; any other value loads silently.
        if (isDialog.equals("1")) {
            showProgressDialog();
            setHandler();
        }
        getHyBirdView().loadUrl(web_url);
    }

    public void loadUrl() {
        // Reloads the intent's original URL and always shows the dialog.
        index_url = getParamsUrl();
        Log.d("tag", index_url);
        web_url = index_url;
        showProgressDialog();
        setHandler();
        getHyBirdView().loadUrl(web_url);
    }

    private void alertDialog(String url) {

        // Closes the previous warning first, so only one warning is on screen at a time.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("警告")
                .setMessage("访问地址异常，请检查！" + url)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public Object onMessage(String id, Object object) {
        Log.d("tag", "onMessage---id:" + id + "--data:" + String.valueOf(object.toString()));
        // Each message's payload goes through safelyControl first. A rejected payload shows a
        // warning but is still handled below and passed to super.
        if (!safelyControl(id, object.toString())) {
            alertDialog(object.toString());
        }
        if (id.equals("onPageStarted")) {
            if (mWebView != null && !mWebView.canGoBack()) {
                if (object.toString().equals(index_url) || object.toString().equals(index_url + "/")) {
                    isLoadFinish = false;
                    //设置进入页面加载进度条
                    if (m_pDialog == null || !m_pDialog.isShowing()) {
                        m_pDialog = DialogTools.progressDialog(getActivity(), "正在加载 请稍后...");
                        setHandler();
                    }
                }
            }
        } else if (id.equals("onPageFinished")) {
            //关闭页面加载进度条
            DialogTools.closeProgressDialog(m_pDialog);
            isLoadFinish = true;
        } else if (id.equals("onSinglePageFinished")) {
            //关闭页面加载进度条
            DialogTools.closeProgressDialog(m_pDialog);
            isLoadFinish = true;
        } else if (id.equals("onReceivedError")) {
            DialogTools.closeProgressDialog(m_pDialog);
            // The network error prompt is shown only for payloads that safelyControl accepts.
            if (safelyControl(id, object.toString())) {
                errorPrompt();
            }
        }
        return super.onMessage(id, object);
    }

    public void setHandler() {
        // Cancels any pending timer before posting a new one, so only the latest load's timeout is
        // active.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        } else {
            handler = new Handler();
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                if (m_pDialog != null) {
                    // After 20000 ms the dialog is closed only if the page has not finished and
                    // the activity is still alive.
                    if (!isLoadFinish) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            DialogTools.closeProgressDialog(m_pDialog);

                        }
                    }
                }
            }
        };
        handler.postDelayed(runnable, 20000);
    }

    public void showProgressDialog() {
        //设置进入页面加载进度条
        if (m_pDialog == null || !m_pDialog.isShowing()) {
            m_pDialog = DialogTools.progressDialog(getActivity(), "跳转中 请稍后...");
            isLoadFinish = false;
        }
    }

    public String getDataUrl(Object object) {
        String url = "";
        if (object != null) {
            // A String is returned as is, and a JSONObject yields its "url" value. A JSONObject
            // without "url" throws and gives "", and every other type also gives "".
            try {
                if (object instanceof String) {
                    String str = object.toString();
                    return str;
                }
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String _url = jsonObject.getString("url");
                    if (_url != null && _url != "") {
                        return _url;
                    }
                }
            } catch (Exception e) {
                return url;
            }

        }
        return url;
    }

    @Override
    public void onBackButtonClicked(View view) {
        // WebViewUtils decides between navigating back in the WebView and leaving the page.
        WebViewUtils.sendKeyBackEvent(getActivity(), mWebView);
    }

    @Override
    public void close() {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否要退出当前业务系统？");
        // The positive button "取消" does nothing. The negative button "确定" finishes the hosting
        // activity.
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });
        dialog.create().show();
    }

    /**
     * The prompt cannot be cancelled. "返回" sends "invokeFunction:close", and "重试" reloads web_url
     * while the WebView exists.
     */
    public void errorPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("网络异常，请检查网络连接是否正常");
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendReceiver("invokeFunction:close", "1");
            }
        });
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mWebView != null) {
                    getHyBirdView().loadUrl(web_url);
                }
            }
        });
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }

}

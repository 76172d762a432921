/*
 * A vertical LinearLayout that builds a CordovaWebView to fill itself and serves as that web
 * view's CordovaInterface, so plugins reach the hosting Activity through this view. The context
 * must be an Activity, because init casts it. While attached to a window it receives the hybrid
 * local broadcasts and passes each one to the page as a document event; fireHybridEvent does the
 * same directly. The host must pass activity results into onActivityResult. There, the
 * file-chooser request codes feed the chrome client's upload callbacks before the result goes to
 * any plugin that asked for it.
 */
package com.wellebex.hybrid.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.LOG;
import org.json.JSONObject;

/**
 * Hybrid App
 * 承载CordovaWebView的视图，侦听本地广播并以document事件的形式回传给页面
 */
public class HybridView extends LinearLayout implements CordovaInterface {
    public final static String TAG = "HybridView";
    private CordovaWebView webView;
    private static int ACTIVITY_STARTING = 0;
    private static int ACTIVITY_RUNNING = 1;
    private static int ACTIVITY_EXITING = 2;
    private int activityState = ACTIVITY_STARTING; // 0=starting,
    /**
     * Saved into activityResultKeepRunning and switched off when a plugin starts an activity for a
     * result.
     */
    protected boolean keepRunning = true;
    protected boolean activityResultKeepRunning;
    /**
     * Plugin that receives the next onActivityResult; each startActivityForResult or
     * setActivityResultCallback replaces it.
     */
    protected CordovaPlugin activityResultCallback = null;
    private IHybridViewListener mHybirdViewListener = null;
    
    private BroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    
    
    /**
     * Handed to plugins through getThreadPool; a cached pool creates threads on demand and reuses
     * idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    
    private Activity mActivity = null;
    
    /**
     * 构造函数
     *
     * @param context
     */
    public HybridView(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HybridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * 构造ＣｏｒｄｏｖａＷｅｂＶｉｅｗ对象
     *
     * @return
     */
    protected CordovaWebView makeWebView() {
        // Depends on mActivity, so init must set it before calling this.
        return new CordovaWebView(mActivity, this);
    }
    
    /**
     * 构造ＣｏｒｄｏｖａＷｅｂＶｉｅｗＣｌｉｅｎｔ对象
     *
     * @param webView
     * @return
     */
    protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
        // Below API 11 the plain client is used; from 11 on, the IceCream variant is used.
        return (Build.VERSION.SDK_INT < 11) ? new CordovaWebViewClient(this, webView) : new IceCreamCordovaWebViewClient(this, webView);
    }
    
    /**
     * 构造ＣｏｒｄｏｖａＣｈｒｏｍｅＣｌｉｅｎｔ对象
     *
     * @param webView
     * @return
     */
    protected CordovaChromeClient makeChromeClient(CordovaWebView webView) {
        return new CordovaChromeClient(this, webView);
    }
    
    /**
     * 初始化webview
     *
     * @param context
     */
    private void init(Context context) {
        // A non-Activity context, such as the application context, causes a ClassCastException
        // here.
        mActivity = (Activity) context;
        // Cordova configuration is read from the activity before the web view and its clients are
        // built.
        Config.init(mActivity);
        setOrientation(LinearLayout.VERTICAL);
        webView = this.makeWebView();
        webView.setWebChromeClient(makeChromeClient(webView));
        webView.setWebViewClient(makeWebViewClient(webView));
        // When the host is a CordovaActivity, this web view becomes its app view.
        if (this.getActivity()!=null&& this.getActivity() instanceof CordovaActivity){
            ((CordovaActivity)this.getActivity()).setAppView(webView);
        }
        // Weight 1 with MATCH_PARENT makes the web view take all of this layout's space.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        this.addView(webView);
    }
    
    /**
     * 注册广播
     *
     * @param
     */
    private void registerBroadcast() {
        // Passes the application context, so the shared static manager does not keep this
        // Activity.
        mLocalBroadcastManager = HybridBroadCast.getLocalBroadcastManager(getContext().getApplicationContext());
        // A new receiver is made on every attach; onDetachedFromWindow unregisters it, so each
        // attach and detach pair stays balanced.
        mBroadcastReceiver = new HybridBroadCast.HybridBroadcastReceiver(webView);
        IntentFilter filter = new IntentFilter(HybridBroadCast.HYBRID_BROADCAST_ACTION);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }
    
    /**
     * 回传消息给webview
     *
     * @param eventName
     * @param eventData
     */
    public void fireHybridEvent(String eventName, JSONObject eventData) {
        // Uses the same empty-name and null-data rules as HybridBroadcastReceiver, but calls the
        // page directly with no broadcast.
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        if (eventData == null) {
            eventData = new JSONObject();
        }
        if (webView != null) {
            String params = eventData.toString();
            // 事件名按JS字符串字面量转义后再拼入脚本
            webView.loadUrl("javascript:try{cordova.fireDocumentEvent(" + JSONObject.quote(eventName) + "," + params + ");" + "}catch(e){}");
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach means events reach the page only while the view is in a window.
        registerBroadcast();
    }
    
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on onAttachedToWindow having set both fields first.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
    
    /**
     * 获取ＣｏｒｄｏｖａＷｅｂＶｉｅｗ对象
     *
     * @return
     */
    public CordovaWebView getWebView() {
        return this.webView;
    }
    
    
    /**
     * 加载指定地址
     *
     * @param url
     */
    public void loadUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);
    }
    
    /**
     * 返回上一个网页，没有时返回false
     */
    public boolean backHistory() {
        // Returns false when there is no web view or no earlier page.
        return webView != null && webView.backHistory();
    }
    
    /**
     * 刷新页面
     */
    public void reload() {
        if (webView == null) {
            return;
        }
        webView.reload();
    }
    
    
    /**
     * 清除缓存
     */
    public void clearCache() {
        // Passing true also removes the disk cache files, not only the in-memory cache.
        webView.clearCache(true);
    }
    
    /**
     * 清除历史记录
     */
    public void clearHistory() {
        webView.clearHistory();
    }
    
    /**
     * 打开指定页面
     *
     * @param url
     * @param disableAnimation
     * @param clearHistoryPage
     */
    public void showWebPage(String url, boolean disableAnimation, boolean clearHistoryPage, HashMap<String, Object> extras) {
        webView.showWebPage(url, disableAnimation, clearHistoryPage, extras);
    }
    
    /**
     * 设置ｈｙｂｉｒｄ事件监听事件
     *
     * @param iHybirdViewListener
     */
    public void setHybirdViewListener(IHybridViewListener iHybirdViewListener) {
        this.mHybirdViewListener = iHybirdViewListener;
    }
    
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Only one pending result target exists; a new call replaces the previous plugin.
        this.activityResultCallback = command;
        // The current keepRunning is saved before a plugin request switches it off.
        this.activityResultKeepRunning = this.keepRunning;
        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            this.keepRunning = false;
        }
        // The host activity's result for this requestCode has to be routed back into
        // onActivityResult.
        mActivity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result");
        Log.d(TAG, "Request code = " + requestCode);
        // Request code 5173 is served by the chrome client's single-Uri upload callback; 5174
        // below uses its Uri[] callback.
        if ((webView != null) && (requestCode == 5173)) {
            ValueCallback<Uri> mUploadMessage = webView.getWebChromeClient_2().getValueCallback();
            Log.d(TAG, "did we get here?");
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled or failed pick gives null; a successful one gives the chosen Uri.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // 没有返回intent时改用图片内容Uri
            if (intent==null){
                result = CordovaChromeClient.getImageContentUri(getContext());
            }
            Log.d(TAG, "result = " + result);
            mUploadMessage.onReceiveValue(result);
        }  else if ((webView != null) && (requestCode == 5174)) {
            ValueCallback<Uri[]> callback = webView.getWebChromeClient_2().getValueCallbackForAndroid5();
            Log.d(TAG, "did we get here?");
            if (null == callback) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // 没有取到数据时改用图片内容Uri
            if (result == null){
                result = CordovaChromeClient.getImageContentUri(getContext());
            }
            Log.d(TAG, "result = " + result);
            // When even the fallback is null, the chooser receives null, meaning nothing was
            // picked.
            if(result != null) {
                callback.onReceiveValue(new Uri[]{result});
            }else {
                callback.onReceiveValue(null);
            }
        }
        // Forward to plugin result listener
        if (this.activityResultCallback != null) {
            LOG.d(TAG, "We have a callback to send this result to");
            this.activityResultCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }
    
    @Override
    public Activity getActivity() {
        return mActivity;
    }
    
    @Override
    public Object onMessage(String id, Object data) {
        // Cordova messages go to the host listener, whose return value is passed back; with no
        // listener set, null is returned.
        if (mHybirdViewListener != null) {
            return mHybirdViewListener.onMessage(id, data);
        }
        return null;
    }
    
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }
    
    public interface IHybridViewListener {
        public Object onMessage(String id, Object data);
    }
    
}

package com.wellebex.obmbase.inetrfaces;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.cloudroom.JSAPI.CloudRoomJSAPI;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.webgmu.CookieUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The light web page's script interface "android". The page's script calls it on a thread of
 * the web engine, so what touches views runs on the activity's main thread.
 */
public class JavaScriptinterface {

    private final Activity activity;
    private final WebView webView;

    public JavaScriptinterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * The cookies of the address of the page now shown (read on the main thread) as a JSON object
     * of name to value ("{}" with none).
     */
    @JavascriptInterface
    public String getCookie() throws InterruptedException, ExecutionException {
        FutureTask<String> shown = new FutureTask<String>(webView::getUrl);
        activity.runOnUiThread(shown);
        String cookie = CookieManager.getInstance().getCookie(shown.get());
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

    /**
     * Starts the AnyChat video check with the page's JSON (type, appId, userName, userPwd,
     * serverIp, port, virtual_box, videoStatement); results come back as videoBroadcastReceiver
     * events.
     */
    @JavascriptInterface
    public void startVideo(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnyChatJSAPI.getInstance().setContext(activity);
                AnyChatJSAPI.getInstance().startVideo(toJson(json));
            }
        });
    }

    /**
     * Ends the AnyChat connection.
     */
    @JavascriptInterface
    public void onDisconnected(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnyChatJSAPI.getInstance().setContext(activity);
                AnyChatJSAPI.getInstance().onDisconnected(toJson(json));
            }
        });
    }

    /**
     * Logs in to CloudRoom (serverAddr, privAcnt, authAcnt, authPwd) and waits for an agent's call.
     */
    @JavascriptInterface
    public void cloudRoomLogin(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CloudRoomJSAPI.getInstance().setContext(activity);
                CloudRoomJSAPI.getInstance().login(toJson(json));
            }
        });
    }

    @JavascriptInterface
    public void cloudRoomLogout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CloudRoomJSAPI.getInstance().logout(null);
            }
        });
    }

    @JavascriptInterface
    public void cloudRoomExit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CloudRoomJSAPI.getInstance().exit(null);
            }
        });
    }

    private static JSONObject toJson(String json) {
        try {
            return new JSONObject(json == null || json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}

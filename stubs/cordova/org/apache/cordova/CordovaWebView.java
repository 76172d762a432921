/*
 * Stand-in for the customised Cordova 3.x org.apache.cordova.CordovaWebView: a WebView that loads
 * the plugins of config.xml and joins them to the page.
 * - Page to native: the page's cordova.exec(service, action, callbackId, args) reaches exec()
 *   through the JavaScript interface "_cordovaNative"; exec runs the plugin's execute on the main
 *   thread (creating the plugin on first use).
 * - Native to page: each PluginResult goes back through
 *   loadUrl("javascript:cordova.callbackFromNative(id, ok, status, [message], false);"),
 *   NO_RESULT sends nothing.
 * - URLs the page navigates to go to the plugins' onOverrideUrlLoading (CordovaWebViewClient),
 *   page events to their onMessage (postMessage); a bound back button fires the "backbutton"
 *   document event instead of going back.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaWebView extends WebView {

    private static final String TAG = "CordovaWebView";
    /**
     * Name of the JavaScript interface that carries the page's exec calls.
     */
    public static final String BRIDGE_NAME = "_cordovaNative";

    private final CordovaInterface cordova;
    private final Map<String, Config.PluginEntry> entries = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CordovaChromeClient chromeClient;
    private boolean bound;

    public CordovaWebView(Activity activity, CordovaInterface cordova) {
        super(activity);
        this.cordova = cordova;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new ExposedJsApi(), BRIDGE_NAME);
        for (Config.PluginEntry entry : Config.getPluginEntries()) {
            entries.put(entry.service, entry);
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /**
     * What the page calls: cordova.exec(success, fail, service, action, args).
     */
    private class ExposedJsApi {
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String arguments) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CordovaWebView.this.exec(service, action, callbackId, arguments);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CordovaWebView.this.exec(service, action, callbackId, arguments);
                    }
                });
            }
        }
    }

    /**
     * Runs service's action with the JSON array text arguments; the result goes to callbackId.
     */
    public void exec(String service, String action, String callbackId, String arguments) {
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            JSONArray args = new JSONArray(arguments == null || arguments.isEmpty() ? "[]" : arguments);
            if (!plugin.execute(action, args, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        }
    }

    /**
     * The plugin of service, created and initialized on first use; null for an unknown service.
     */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        Config.PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null && entry.pluginClass != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
                plugin.initialize(cordova, this);
                plugins.put(service, plugin);
            } catch (ReflectiveOperationException | ClassCastException e) {
                LOG.d(TAG, "cannot create plugin " + service + ": " + e);
            }
        }
        return plugin;
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        if (result.getStatus() == PluginResult.Status.NO_RESULT.ordinal()) {
            return;
        }
        boolean ok = result.getStatus() == PluginResult.Status.OK.ordinal();
        sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + result.getStatus() + ",[" + result.getMessage() + "],false);");
    }

    /**
     * Runs statement in the page, on the main thread.
     */
    public void sendJavascript(final String statement) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl("javascript:" + statement);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:" + statement);
                }
            });
        }
    }

    /**
     * Asks the plugins to handle a URL the page navigates to: the loaded ones, and those whose
     * url-filter the URL starts with (created then).
     */
    public boolean onOverrideUrlLoading(String url) {
        for (Config.PluginEntry entry : entries.values()) {
            boolean filtered = false;
            for (String filter : entry.urlFilters) {
                filtered |= url.startsWith(filter);
            }
            CordovaPlugin plugin = filtered ? getPlugin(entry.service) : plugins.get(entry.service);
            if (plugin != null && plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the loaded plugins, then the host, of a page event; the first non-null answer wins.
     */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return cordova.onMessage(id, data);
    }

    /**
     * With bind true the back key fires the page's "backbutton" event instead of going back.
     */
    public void bindButton(boolean override) {
        bound = override;
    }

    public boolean isBackButtonBound() {
        return bound;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && bound) {
            sendJavascript("cordova.fireDocumentEvent('backbutton');");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && bound) || super.onKeyDown(keyCode, event);
    }

    /**
     * Goes one page back in the history; false when there is none.
     */
    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Loads url here, or with openExternal in the app that views it.
     */
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        if (openExternal) {
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        if (clearHistory) {
            clearHistory();
        }
        loadUrl(url);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client instanceof CordovaChromeClient ? (CordovaChromeClient) client : null;
        super.setWebChromeClient(client);
    }

    public CordovaChromeClient getWebChromeClient_2() {
        return chromeClient;
    }
}

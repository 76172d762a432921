package com.wellebex.plugin;

import com.wellebex.JSAPI.IPluginCallback;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JS API answer back to the page callback of one LightJSBridgePlugin call. An error is
 * the data (or an empty object) with "code" and "message".
 */
public class LightJSPluginCallback implements IPluginCallback {

    private final String callbackId;
    private final CordovaWebView webView;

    public LightJSPluginCallback(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    @Override
    public void sendSuccess(JSONObject result) {
        webView.sendPluginResult(new PluginResult(PluginResult.Status.OK, result), callbackId);
    }

    @Override
    public void sendResultArray(JSONArray result) {
        webView.sendPluginResult(new PluginResult(PluginResult.Status.OK, result), callbackId);
    }

    @Override
    public void sendFailure(JSONObject data, String code, String message) {
        JSONObject error = data == null ? new JSONObject() : data;
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (JSONException e) {
            // keys are never null
        }
        webView.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, error), callbackId);
    }
}

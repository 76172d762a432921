package com.wellebex.JSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where a JS API class sends the answer to the page call it is running.
 */
public interface IPluginCallback {

    void sendSuccess(JSONObject result);

    void sendResultArray(JSONArray result);

    /**
     * An error with its code and text; data (may be null) goes along.
     */
    void sendFailure(JSONObject data, String code, String message);

    default void sendResult(JSONObject result) { sendSuccess(result); }

    default void sendError(JSONObject data, String code, String message) { sendFailure(data, code, message); }
}

package com.wellebex.hybrid.utils;

import org.json.JSONObject;

/**
 * Reads of JSON fields that give null for a missing field or a null object.
 */
public class JsonUtils {

    public static String getStr(JSONObject json, String key) {
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }

    public static JSONObject getJSON(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}

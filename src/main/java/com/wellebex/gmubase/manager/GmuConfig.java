package com.wellebex.gmubase.manager;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The config of one GMU, read from assets/gmu/gmu_config/&lt;name&gt;.json: the page class that shows
 * it ("page"), whether it needs login ("needLogin"), its input parameters, its "config" (menu, tab
 * list), its "style" and its "colorConfig".
 */
public class GmuConfig {

    private final JSONObject json;

    public GmuConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getPage() {
        return json.optString("page", null);
    }

    public boolean isNeedLogin() {
        return json.optBoolean("needLogin", false);
    }

    public JSONObject getInputParams() {
        return json.optJSONObject("inputParams");
    }

    public JSONObject getConfig() {
        return json.optJSONObject("config");
    }

    public JSONArray getTabs() {
        JSONObject config = getConfig();
        return config == null ? null : config.optJSONArray("tab");
    }

    public JSONObject getStyle() {
        return json.optJSONObject("style");
    }

    public JSONObject getColorConfig() {
        return json.optJSONObject("colorConfig");
    }

    /**
     * The colour style[section][key] as ARGB, or transparent when it is absent or malformed.
     */
    public int getColor(String section, String key) {
        JSONObject style = getStyle();
        JSONObject part = style == null ? null : style.optJSONObject(section);
        String value = part == null ? "" : part.optString(key);
        try {
            return value.isEmpty() ? Color.TRANSPARENT : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}

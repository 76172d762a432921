package com.wellebex.winner.data.paramconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.tools.Tool;

/**
 * The app's parameters: assets/winner/param_config.json, one text value a key. A value saved in
 * the "param_config" preferences (a server address chosen at run time) takes the place of the
 * shipped one.
 */
public class ParamConfig {

    public static final String PREFERENCES = "param_config";

    private final JSONObject shipped;
    private final SharedPreferences saved;

    public ParamConfig(Context context) {
        shipped = JSON.parseObject(Tool.readAsset(context, "winner/param_config.json"));
        saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The value of key, or null when there is none. */
    public String getString(String key) {
        return saved.getString(key, shipped.getString(key));
    }

    /** The value of key as a number, 0 when it is missing or not a number. */
    public int getInt(String key) {
        return Tool.toInt(getString(key), 0);
    }

    public int b(String key) { return getInt(key); }

    public String getConfig(String key) { return getString(key); }

    /** The kind of trading this build offers (param trade_type: "future" or "stock"). */
    public String getTradeType() {
        return String.valueOf(getString("trade_type"));
    }

    public String a(String key) { return getString(key); }

    /** Whether the switch key is on ("true" or "1"). */
    public boolean getBoolean(String key) {
        String value = getString(key);
        return "true".equals(value) || "1".equals(value);
    }
}

package com.wellebex.gmubase.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.hybrid.manager.HybridCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * App-wide settings, seeded by GmuManager from assets/gmu/app_config.json.
 */
public class AppConfig {

    private static final Map<String, String> sValues = new HashMap<>();

    public static synchronized String getConfigValue(String key) {
        return sValues.get(key);
    }

    public static synchronized void setConfig(String key, String value) {
        sValues.put(key, value);
    }

    /**
     * The device id this app made on its first run, kept in its preferences.
     */
    public static synchronized String getDeviceUdid() {
        SharedPreferences prefs = HybridCore.getInstance().getContext().getSharedPreferences("gmu", Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}

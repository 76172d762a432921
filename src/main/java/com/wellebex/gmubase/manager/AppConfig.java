package com.wellebex.gmubase.manager;

import java.util.HashMap;
import java.util.Map;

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
}

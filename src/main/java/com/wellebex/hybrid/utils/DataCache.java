/*
 * Keeps process-wide values in two static maps: a flat map of key path to value, and a map of set
 * name to its own key-path map, which writeDataSet creates on the first write to that set. Every
 * method is synchronized on the class, so callers on different threads see one consistent state.
 */
package com.wellebex.hybrid.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory app data: single values by key path, and named data sets of values.
 */
public class DataCache {

    private static final Map<String, Object> sAppData = new HashMap<>();
    private static final Map<String, Map<String, Object>> sDataSets = new HashMap<>();

    public static synchronized Object readAppDataForKey(String keyPath) {
        return sAppData.get(keyPath);
    }

    public static synchronized void writeAppDataForKey(String keyPath, Object dataObject) {
        sAppData.put(keyPath, dataObject);
    }

    public static synchronized Object readDataSetWithSet(String setName, String keyPath) {
        Map<String, Object> set = sDataSets.get(setName);
        // A missing set gives null, just as a missing key in an existing set does.
        return set == null ? null : set.get(keyPath);
    }

    public static synchronized void writeDataSet(String setName, String keyPath, Object dataObject) {
        Map<String, Object> set = sDataSets.get(setName);
        if (set == null) {
            set = new HashMap<>();
            sDataSets.put(setName, set);
        }
        set.put(keyPath, dataObject);
    }

    public static synchronized void removeDataSet(String setName) {
        sDataSets.remove(setName);
    }
}

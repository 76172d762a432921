/*
 * Builds a JSON object from two parallel arrays, mapping names[i] to values[i].
 */
package com.wellebex.webgmu;

import org.json.JSONObject;

public class CookieUtils {
    public static JSONObject toJsonObject(String[] names, String[] values) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            // The loop runs over names only, so a shorter values array throws
            // ArrayIndexOutOfBoundsException, which is caught and yields null; a repeated name
            // keeps its last value.
            for(int i=0; i<names.length; i++) {
                jsonObj.put(names[i], values[i]);
            }
            return jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

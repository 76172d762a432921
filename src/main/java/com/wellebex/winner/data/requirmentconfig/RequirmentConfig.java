package com.wellebex.winner.data.requirmentconfig;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What this build of the app offers, from assets/winner/requirment_config.json: the desktop items
 * (function id and the title it shows), the function ids that are switched on and those whose
 * screens are hidden.
 */
public class RequirmentConfig {

    private final Map<String, DeskTopItem> deskTopItems = new LinkedHashMap<String, DeskTopItem>();
    private final List<String> functions;
    private final List<String> hidden;

    public RequirmentConfig(Context context) {
        JSONObject config = JSON.parseObject(Tool.readAsset(context, "winner/requirment_config.json"));
        JSONObject desktop = config.getJSONObject("desktop");
        for (String id : desktop.keySet()) {
            deskTopItems.put(id, new DeskTopItem(desktop.getString(id)));
        }
        functions = config.getJSONArray("functions").toJavaList(String.class);
        hidden = config.containsKey("hidden") ? config.getJSONArray("hidden").toJavaList(String.class) : new ArrayList<String>();
    }

    public Map<String, DeskTopItem> getDeskTopItems() {
        return deskTopItems;
    }

    /** The title a desktop item gives the function, null when it has none. */
    public String getDeskTopTitle(String functionId) {
        DeskTopItem item = deskTopItems.get(functionId);
        return item == null ? null : item.getTitle();
    }

    public String a(String functionId) { return getDeskTopTitle(functionId); }

    public boolean isFunctionEnabled(String functionId) {
        return functions.contains(functionId);
    }

    /** The function, or null when it is switched off. */
    public String getFunction(String functionId) {
        return isFunctionEnabled(functionId) ? functionId : null;
    }

    /** Whether the screen of the function id is left out of the stock screens' side screens ("hidden"). */
    public boolean isHidden(String functionId) {
        return hidden.contains(functionId);
    }

    public static class DeskTopItem {
        private final String title;

        public DeskTopItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}

package com.wellebex.winner.application.activitycontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * Function ids ("1-17-1") to screens, from assets/winner/activity_mapping.json: each id names
 * the Activity class that shows it and its title, a trade function also its "business" class.
 */
public class ActivityMapping {

    private static ActivityMapping instance;

    private final Map<String, ActivityStruct> structs = new HashMap<String, ActivityStruct>();

    private ActivityMapping() {
        JSONObject mapping = JSON.parseObject(Tool.readAsset(WinnerApplication.getInstance(), "winner/activity_mapping.json"));
        for (String id : mapping.keySet()) {
            JSONObject entry = mapping.getJSONObject(id);
            String business = entry.getString("business");
            try {
                structs.put(id, business == null ? new ActivityStruct(entry.getString("title"), entry.getString("class"))
                        : new TradeActivityStruct(entry.getString("title"), entry.getString("class"), Class.forName(business)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no business class " + business, e);
            }
        }
    }

    public static synchronized ActivityMapping getInstance() {
        if (instance == null) {
            instance = new ActivityMapping();
        }
        return instance;
    }

    public static ActivityMapping a() { return getInstance(); }

    /** The function of this id, or null when the app has none. */
    public ActivityStruct getActivityInfo(String activityId) {
        return structs.get(activityId);
    }

    public ActivityStruct a(String activityId) { return getActivityInfo(activityId); }
}

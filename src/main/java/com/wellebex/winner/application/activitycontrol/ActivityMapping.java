package com.wellebex.winner.application.activitycontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * Function ids ("1-17-1") to screens, from assets/winner/activity_mapping.json: each id names
 * the Activity class that shows it and its title.
 */
public class ActivityMapping {

    private static ActivityMapping instance;

    private final Map<String, ActivityStruct> structs = new HashMap<String, ActivityStruct>();

    private ActivityMapping() {
        JSONObject mapping = JSON.parseObject(Tool.readAsset(WinnerApplication.getInstance(), "winner/activity_mapping.json"));
        for (String id : mapping.keySet()) {
            JSONObject entry = mapping.getJSONObject(id);
            structs.put(id, new ActivityStruct(entry.getString("title"), entry.getString("class")));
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

package com.wellebex.gmubase.buryingPoint;

import android.app.Activity;

import com.wellebex.hybrid.utils.LogUtils;

/**
 * Records which menu (page) the user opens. Stand-in for the analytics service: records go to
 * the log.
 */
public class BuryingPointTool {

    private static final BuryingPointTool INSTANCE = new BuryingPointTool();

    public static BuryingPointTool getInstance() {
        return INSTANCE;
    }

    public void recordMenuClick(Activity activity, String title) {
        LogUtils.d("BuryingPoint", activity.getClass().getSimpleName() + " menu " + title);
    }

    public void reportPage(Activity activity, String title) {
        recordMenuClick(activity, title);
    }
}

package com.wellebex.winner.application.activitycontrol.manage;

/**
 * The main screen's top bar as the trade code sees it; the launcher's title bar has no state to
 * reset, so reset keeps nothing.
 */
public class TopManager {

    private static final TopManager instance = new TopManager();

    private Object overlayView;

    public static TopManager getInstance() {
        return instance;
    }

    public void reset() {
        overlayView = null;
    }
}

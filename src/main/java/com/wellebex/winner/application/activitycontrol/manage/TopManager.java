package com.wellebex.winner.application.activitycontrol.manage;

/**
 * The overlay shown over the top bar (none while reset).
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

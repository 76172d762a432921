package com.wellebex.winner.application.activitycontrol.manage;

/**
 * The bottom tab and menu entry chosen last (function ids, "" while none is).
 */
public class BottomManager {

    private static final BottomManager instance = new BottomManager();

    private String currentTabId = "";
    private String currentMenuId = "";

    public static BottomManager getInstance() {
        return instance;
    }

    public String getCurrentTabId() {
        return currentTabId;
    }

    public String getCurrentMenuId() {
        return currentMenuId;
    }

    /** Forgets the choice (a screen outside the tabs shows). */
    public void reset() {
        currentTabId = "";
        currentMenuId = "";
    }
}

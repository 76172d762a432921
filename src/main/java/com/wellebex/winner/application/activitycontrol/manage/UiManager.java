package com.wellebex.winner.application.activitycontrol.manage;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.Stack;

/**
 * Opens screens by function id for code without an activity at hand, and keeps the function ids
 * last shown under the main, trade and futures trade tabs.
 */
public class UiManager {

    private static final UiManager instance = new UiManager();

    private final Stack<String> mainStack = new Stack<String>();
    private final Stack<String> tradeStack = new Stack<String>();
    private final Stack<String> futuresTradeStack = new Stack<String>();

    public static UiManager getInstance() {
        return instance;
    }

    /** Opens the screen of activityId with the extras of bundle. */
    public void startScreen(String activityId, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ForwardUtils.forwardFromContext(WinnerApplication.getContext(), activityId, intent);
    }

    public Stack<String> getMainStack() {
        return mainStack;
    }

    public Stack<String> getTradeStack() {
        return tradeStack;
    }

    public Stack<String> getFuturesTradeStack() {
        return futuresTradeStack;
    }

    /** The view-based screen shown now; the screens of this build are activities, so none. */
    public Object getCurrentView() {
        return null;
    }
}

package com.wellebex.winner.application.activitycontrol.manage;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

/**
 * The parts of the main screen (the launcher's tabs) as the winner code sees them. The trade
 * part ("trade", TradeHomeView) is the one the trade login works for: a tab that needs a login
 * opens the login page, and the launcher opens that tab once the login is done. Also opens
 * screens by function id for code without an activity at hand, and keeps the function ids last
 * shown under the main, trade and futures trade tabs.
 */
public class UiManager {

    private static final UiManager instance = new UiManager();

    private final Set<String> openedIds = new LinkedHashSet<String>();
    private final TradeHomeView tradeHome = new TradeHomeView();
    private String currentId = "trade";
    private final Stack<String> mainStack = new Stack<String>();
    private final Stack<String> tradeStack = new Stack<String>();
    private final Stack<String> futuresTradeStack = new Stack<String>();

    public static UiManager getInstance() {
        return instance;
    }

    /** Makes id the current part of the main screen, shown when the launcher is in front again. */
    public void switchTo(String id, Object data) {
        currentId = id;
        openedIds.add(id);
    }

    /** The view of the current part: the trade home for "trade", else null. */
    public Object getCurrentView() {
        return "trade".equals(currentId) ? tradeHome : null;
    }

    public Collection<String> getOpenedIds() {
        return openedIds;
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
}

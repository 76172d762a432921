package com.wellebex.winner.application.activitycontrol.manage;

import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The parts of the main screen (the launcher's tabs) as the winner code sees them. The trade
 * part ("trade", TradeHomeView) is the one the trade login works for: a tab that needs a login
 * opens the login page, and the launcher opens that tab once the login is done.
 */
public class UiManager {

    private static final UiManager instance = new UiManager();

    private final Set<String> openedIds = new LinkedHashSet<String>();
    private final TradeHomeView tradeHome = new TradeHomeView();
    private String currentId = "trade";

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
}

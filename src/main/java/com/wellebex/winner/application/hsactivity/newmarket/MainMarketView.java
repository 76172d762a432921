package com.wellebex.winner.application.hsactivity.newmarket;

import java.util.ArrayList;
import java.util.List;

/**
 * A market page of the main screen's market views, which stops refreshing while paused; this
 * build shows the markets as activities, so the list stays empty.
 */
public class MainMarketView {

    public static final List<MainMarketView> views = new ArrayList<MainMarketView>();

    public static int currentIndex;

    public void onMyPause() {
    }
}

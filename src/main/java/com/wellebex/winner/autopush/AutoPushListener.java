package com.wellebex.winner.autopush;

import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.search.Realtime;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A screen that takes pushed realtime data for the stocks it shows.
 */
public interface AutoPushListener {

    void receiveAuto(Realtime data);

    /** The stocks whose pushes this screen wants. */
    CopyOnWriteArrayList<StockInfoNew> getCodeInfos();
}

package com.wellebex.winner.application.hsactivity.quote.sort;

import java.util.TimerTask;

/**
 * A timer task that sends a list's request again and again to keep it current; MacsNetManager
 * cancels it. After each reply the list tells it the row its page starts at and the send counter
 * the next replies must carry.
 */
public abstract class SortTimerTask extends TimerTask {

    public abstract void updateRequest(short begin, short sendId);

    public void a(short begin, short sendId) { updateRequest(begin, sendId); }
}

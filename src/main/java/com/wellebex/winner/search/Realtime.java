package com.wellebex.winner.search;

/**
 * Realtime quote data pushed for a stock a screen watches (see AutoPushUtil).
 */
public class Realtime {
}

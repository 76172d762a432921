package com.wellebex.winner.autopush;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The screens that want realtime pushes now; a screen registers while it shows data and
 * unregisters when it pauses.
 */
public class AutoPushUtil {

    private static final CopyOnWriteArraySet<AutoPushListener> listeners = new CopyOnWriteArraySet<AutoPushListener>();

    public static void registerAutoPush(AutoPushListener listener) {
        listeners.add(listener);
    }

    public static void unregisterAutoPush(AutoPushListener listener) {
        listeners.remove(listener);
    }

    public static void b(AutoPushListener listener) { registerAutoPush(listener); }

    public static void register(AutoPushListener listener) { registerAutoPush(listener); }

    public static void unregister(AutoPushListener listener) { unregisterAutoPush(listener); }

    /** Forgets every screen (a new detail screen starts the pushes over). */
    public static void reset() {
        listeners.clear();
    }

    /** Asks for pushes of the listener's stocks as they are now. */
    public static void requestAutoPush(AutoPushListener listener) { registerAutoPush(listener); }

    public static void c(AutoPushListener listener) { unregisterAutoPush(listener); }

    public static void a(AutoPushListener listener) { requestAutoPush(listener); }
}

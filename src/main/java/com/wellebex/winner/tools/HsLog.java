package com.wellebex.winner.tools;

import com.wellebex.hybrid.utils.LogUtils;

/**
 * Log output of the winner screens; it writes through the app's one log class.
 */
public class HsLog {

    public static void debug(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void a(String tag, String msg) { debug(tag, msg); }

    public static void b(String tag, String msg) { debug(tag, msg); }

    public static void b(String msg) { debug("winner", msg); }

    public static void log(String msg) { debug("winner", msg); }

    public static void info(String msg) { debug("winner", msg); }
}

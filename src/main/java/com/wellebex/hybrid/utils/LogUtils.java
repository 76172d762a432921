/*
 * Thin wrappers over android.util.Log. The single-message forms pass the text through
 * String.valueOf, so a null message is logged as "null".
 */
package com.wellebex.hybrid.utils;

import android.util.Log;

/**
 * Log output of the hybrid and GMU layers.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        // Goes to debug output under one fixed tag.
        d("winner", msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}

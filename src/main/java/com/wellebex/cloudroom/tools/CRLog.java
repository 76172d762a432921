/*
 * Passes video-call log lines to the shared logger at info level.
 */
package com.wellebex.cloudroom.tools;

import com.wellebex.hybrid.utils.LogUtils;

/**
 * The video call's log.
 */
public class CRLog {

    public static void a(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}

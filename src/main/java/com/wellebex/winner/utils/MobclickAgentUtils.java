package com.wellebex.winner.utils;

import android.content.Context;

import com.wellebex.winner.tools.HsLog;

/**
 * Usage events of the screens; the records go to the log, as the analytics stand-ins' do.
 */
public class MobclickAgentUtils {

    public static void onEvent(Context context, String eventId) {
        HsLog.debug("event", eventId);
    }
}

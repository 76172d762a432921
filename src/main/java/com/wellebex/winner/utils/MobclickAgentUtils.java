/*
 * Passes an event id and its context straight to Umeng's MobclickAgent for analytics recording.
 */
package com.wellebex.winner.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Records the app's analytics events.
 */
public class MobclickAgentUtils {

    public static void onEvent(Context context, String eventId) {
        // Passes eventId on unchecked, including null or empty.
        MobclickAgent.onEvent(context, eventId);
    }
}

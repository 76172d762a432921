package com.wellebex.obmanychat.config;

import android.content.Context;

/**
 * Gives the AnyChat video settings: the app keeps none of its own, so they are ConfigEntity's.
 */
public class ConfigService {

    public static ConfigEntity loadConfig(Context context) {
        return new ConfigEntity();
    }
}

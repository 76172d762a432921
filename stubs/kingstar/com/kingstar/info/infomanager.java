package com.kingstar.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Stand-in for the Kingstar terminal-information collector that futures logins use for
 * penetration supervision (穿透式监管): a(context) gives the device's information string that
 * the login sends as app_sys_info. Here it is built from what Android tells of the device.
 */
public class infomanager {

    public static String a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "OS=Android " + Build.VERSION.RELEASE + "@DEVICE=" + Build.MANUFACTURER + " " + Build.MODEL
                + "@ANDROIDID=" + androidId + "@APP=" + context.getPackageName();
    }
}

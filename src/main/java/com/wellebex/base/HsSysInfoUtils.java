package com.wellebex.base;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Collects the terminal information that a futures login sends for penetration supervision
 * (穿透式监管) when its counter is not a Kingstar or CTP one: a(context) collects, b() gives the
 * information, c() whether every part of it was found, d() the reason when not.
 */
public class HsSysInfoUtils {

    private static final HsSysInfoUtils instance = new HsSysInfoUtils();

    private String info = "";
    private String integrity = "0";
    private String abnormalType = "";

    public static HsSysInfoUtils a() {
        return instance;
    }

    public void a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info = "Android|" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + androidId;
        boolean complete = androidId != null && Build.MODEL != null;
        integrity = complete ? "1" : "0";
        abnormalType = complete ? "" : "ANDROID_ID";
    }

    /** The terminal information. */
    public String b() {
        return info;
    }

    /** "1" when every part was found, "0" otherwise. */
    public String c() {
        return integrity;
    }

    /** The part that could not be found, "" when none. */
    public String d() {
        return abnormalType;
    }
}

package com.wellebex.winner.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (the "winner_db" preferences).
 */
public class DBUtils {

    private static DBUtils instance;

    private final SharedPreferences saved;

    private DBUtils(Context context) {
        saved = context.getApplicationContext().getSharedPreferences("winner_db", Context.MODE_PRIVATE);
    }

    public static synchronized DBUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtils(context);
        }
        return instance;
    }

    public static DBUtils a(Context context) { return getInstance(context); }

    /** The setting's value, null when it has none. */
    public String getValue(String key) {
        return saved.getString(key, null);
    }

    public String c(String key) { return getValue(key); }
}

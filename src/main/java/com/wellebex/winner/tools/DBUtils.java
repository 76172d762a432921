/*
 * Keeps string settings in a SQLite table, one row per name with a value and an extra column.
 * getInstance shares one object per application context. Every read and write goes through
 * getDatabase, whose helper creates the table the first time the database is opened.
 */
package com.wellebex.winner.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's stored settings: one row a key (name, value, extra) in the table winner_config of
 * the database winner.db.
 */
public class DBUtils {

    private static DBUtils instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DBUtils(Context context) {
        // The application context is stored, not the caller's, because getInstance compares
        // against it to decide whether the cached instance still fits.
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, "winner.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // name is the primary key, so each key has at most one row. That is why getValue
                // reads only the first row.
                db.execSQL("CREATE TABLE winner_config (name TEXT PRIMARY KEY, value TEXT, extra TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBUtils getInstance(Context context) {
        // A different application context replaces the cached instance, and its helper with it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBUtils(context);
        }
        return instance;
    }

    public static DBUtils a(Context context) { return getInstance(context); }

    /** The setting's value, null when it has none. */
    public String getValue(String key) {
        Cursor cursor = getDatabase().rawQuery("SELECT value FROM winner_config WHERE name = ?", new String[]{key});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public String c(String key) { return getValue(key); }

    public void insert(String key, String value, String extra) {
        // A name already stored makes this insert fail, leaving the old row as it was.
        getDatabase().insert("winner_config", null, row(key, value, extra));
    }

    public void update(String key, String value, String extra) {
        // This changes only an existing row; an unknown key writes nothing.
        getDatabase().update("winner_config", row(key, value, extra), "name = ?", new String[]{key});
    }

    /** Inserts the setting, or replaces its value. */
    public void save(String key, String value, String extra) {
        // On a clashing name the whole row is replaced, so extra is overwritten too.
        getDatabase().insertWithOnConflict("winner_config", null, row(key, value, extra), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    private static ContentValues row(String key, String value, String extra) {
        ContentValues row = new ContentValues();
        row.put("name", key);
        row.put("value", value);
        row.put("extra", extra);
        return row;
    }
}

package com.wellebex.winner.data.runtimeconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Settings the app keeps while it runs (the "runtime_config" preferences), each falling back to
 * the shipped parameter of the same key.
 */
public class RuntimeConfig {

    private final SharedPreferences saved;

    public RuntimeConfig(Context context) {
        saved = context.getSharedPreferences("runtime_config", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return saved.getString(key, WinnerApplication.getInstance().getParamConfig().getString(key));
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void setValue(String key, String value) {
        saved.edit().putString(key, value).apply();
    }

    public String d(String key) { return getValue(key); }

    public void a(String key, String value) { setValue(key, value); }

    /** The mobile number of the app's user. */
    public String getMobile() {
        return getString("mobile");
    }

    /** The accounts the user's other apps gave ("name&code&branch&server&tradeTypeId&category", setting accounts). */
    public String[] getAccounts() {
        String accounts = getString("accounts");
        return accounts == null || accounts.isEmpty() ? new String[0] : accounts.split(",");
    }

    /** Whether quote figures show in units of 万 and 亿. */
    public boolean isUnitFormatEnabled() {
        return "true".equals(getString("unit_format"));
    }

    public String l() { return getMobile(); }
}

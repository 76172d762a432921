package com.wellebex.winner.data.runtimeconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Settings the app keeps while it runs (the "runtime_config" preferences), each falling back to
 * the shipped parameter of the same key.
 */
public class RuntimeConfig {

    private final SharedPreferences saved;
    private Stock currentStock;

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

    public String getSetting(String key) { return getString(key); }

    public void putString(String key, String value) {
        saved.edit().putString(key, value).apply();
    }

    /** The stock shown last. */
    public void setCurrentStock(Stock stock) {
        currentStock = stock;
    }

    public Stock getCurrentStock() {
        return currentStock;
    }

    /** Whether a trade account is logged in. */
    public boolean isUserLogin() {
        return WinnerApplication.getInstance().getTradeManager().isLoggedIn();
    }

    /** The K-line periods the user picks from ("kline_titles": "1分钟,...,1日,1周,1月"). */
    public ArrayList<String> getKlineTitles() {
        String titles = getString("kline_titles");
        return titles == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(titles.split(",")));
    }

    /** Whether quote figures show in units of 万 and 亿. */
    public boolean isUnitFormatEnabled() {
        return "true".equals(getString("unit_format"));
    }

    public String l() { return getMobile(); }
}

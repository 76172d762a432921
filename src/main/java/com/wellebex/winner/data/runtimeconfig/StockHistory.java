package com.wellebex.winner.data.runtimeconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stocks viewed last, the latest first (at most MAX), kept in the "stock_history" preferences
 * as CodeInfo texts.
 */
public class StockHistory {

    public static final int MAX = 30;

    private final SharedPreferences saved;

    public StockHistory(Context context) {
        saved = context.getSharedPreferences("stock_history", Context.MODE_PRIVATE);
    }

    public ArrayList<String> getHistoryCodes() {
        String codes = saved.getString("codes", "");
        return codes.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(codes.split(",")));
    }

    /** Puts the stock first, out of the place it had. */
    public void addHistory(CodeInfo codeInfo) {
        ArrayList<String> codes = getHistoryCodes();
        codes.remove(codeInfo.toString());
        codes.add(0, codeInfo.toString());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < codes.size() && i < MAX; i++) {
            text.append(i == 0 ? "" : ",").append(codes.get(i));
        }
        saved.edit().putString("codes", text.toString()).apply();
    }

    public void clearHistory() {
        saved.edit().remove("codes").apply();
    }
}

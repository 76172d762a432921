package com.wellebex.winner.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.StockInfoNew;

import java.util.ArrayList;

/**
 * The user's my-stock lists, one a group, kept in the "mystock" preferences. The groups are
 * 国内期货, 外盘期货 and 沪深股票, with 黄金现货 when the search covers the gold exchange
 * (search_mate_full_market_code holds SGEX) and 期权 when is_need_optional is "true"; a stock
 * belongs to the group of its type code.
 */
public class MyStockTool {

    private static SharedPreferences saved() {
        return WinnerApplication.getInstance().getSharedPreferences("mystock", Context.MODE_PRIVATE);
    }

    public static ArrayList<String> getGroupNames() {
        ArrayList<String> groups = new ArrayList<String>();
        groups.add("国内期货");
        groups.add("外盘期货");
        groups.add("沪深股票");
        if (String.valueOf(WinnerApplication.getInstance().getParamConfig().getString("search_mate_full_market_code")).contains("SGEX")) {
            groups.add("黄金现货");
        }
        if ("true".equals(WinnerApplication.getInstance().getParamConfig().getString("is_need_optional"))) {
            groups.add("期权");
        }
        return groups;
    }

    public static ArrayList<String> f() { return getGroupNames(); }

    /** The group a stock of this type code belongs to. */
    public static String groupOf(String typeCode) {
        ArrayList<String> groups = getGroupNames();
        if (Tool.isGoldExchangeType(typeCode) && groups.contains("黄金现货")) {
            return "黄金现货";
        }
        if (Tool.isFuture(typeCode) && typeCode.contains("-O") && groups.contains("期权")) {
            return "期权";
        }
        if (Tool.isFuture(typeCode) || Tool.isGoldExchangeType(typeCode)) {
            return "国内期货";
        }
        return typeCode != null && typeCode.startsWith("XSH") ? "沪深股票" : "外盘期货";
    }

    /** The group's stocks, in the user's order. */
    public static ArrayList<StockInfoNew> getStocks(String group) {
        ArrayList<StockInfoNew> stocks = new ArrayList<StockInfoNew>();
        JSONArray list = JSON.parseArray(saved().getString(group, "[]"));
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            StockInfoNew stock = new StockInfoNew(item.getString("code"), item.getShortValue("codeType"));
            stock.setStockTypeCode(item.getString("typeCode"));
            stock.setStockName(item.getString("name"));
            stocks.add(stock);
        }
        return stocks;
    }

    public static ArrayList<StockInfoNew> a(String group) { return getStocks(group); }

    /** Keeps stocks, in this order, as the group's list. */
    public static void saveStocks(String group, ArrayList<StockInfoNew> stocks) {
        JSONArray list = new JSONArray();
        for (StockInfoNew stock : stocks) {
            JSONObject item = new JSONObject(true);
            item.put("code", stock.getCode());
            item.put("codeType", stock.getCodeType());
            item.put("typeCode", stock.getStockTypeCode());
            item.put("name", stock.getStockName());
            list.add(item);
        }
        saved().edit().putString(group, list.toJSONString()).apply();
    }

    public static void a(String group, ArrayList<StockInfoNew> stocks) { saveStocks(group, stocks); }

    /** Takes stock out of the group; false when it was not in it. */
    public static boolean removeStock(String group, StockInfoNew stock) {
        ArrayList<StockInfoNew> stocks = getStocks(group);
        boolean removed = stocks.remove(stock);
        saveStocks(group, stocks);
        return removed;
    }

    public static boolean b(String group, StockInfoNew stock) { return removeStock(group, stock); }

    public static void clearGroup(String group) {
        saved().edit().remove(group).apply();
    }

    public static void e(String group) { clearGroup(group); }

    /** The groups the user can put stocks into: the standard ones (this build has no others). */
    public static ArrayList<String> getGroups() { return getGroupNames(); }

    public static boolean isInGroup(String group, StockInfoNew stock) {
        return stock != null && getStocks(group).contains(stock);
    }

    public static void addStockToGroup(String group, StockInfoNew stock) {
        ArrayList<StockInfoNew> stocks = getStocks(group);
        stocks.add(stock);
        saveStocks(group, stocks);
    }

    /** Puts the stock last in the group of its type code; false when it is there already. */
    public static boolean addStock(StockInfoNew stock) {
        String group = groupOf(stock.getStockTypeCode());
        if (isInGroup(group, stock)) {
            return false;
        }
        addStockToGroup(group, stock);
        return true;
    }

    public static boolean addMyStock(StockInfoNew stock) { return addStock(stock); }

    /** Takes the stock out of every group; false when it was in none. */
    public static boolean removeStock(StockInfoNew stock) {
        boolean removed = false;
        for (String group : getGroupNames()) {
            removed |= isInGroup(group, stock) && removeStock(group, stock);
        }
        return removed;
    }

    public static boolean containsStock(StockInfoNew stock) { return isMyStock(stock); }

    public static boolean isMyStock(StockInfoNew stock) {
        for (String group : getGroupNames()) {
            if (stock != null && getStocks(group).contains(stock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a downloaded list ("typeCode-code,...") in place of the local ones: each stock goes to
     * the group of its type code, in the list's order.
     */
    public static void replaceMyStocks(String downloaded) {
        for (String group : getGroupNames()) {
            clearGroup(group);
        }
        for (String entry : downloaded.split(",")) {
            int dash = entry.lastIndexOf('-');
            if (dash <= 0) {
                continue;
            }
            String typeCode = entry.substring(0, dash);
            StockInfoNew stock = new StockInfoNew(entry.substring(dash + 1), (short) Integer.parseInt(Tool.getTypeCodeNumber(typeCode)));
            stock.setStockTypeCode(typeCode);
            ArrayList<StockInfoNew> stocks = getStocks(groupOf(typeCode));
            stocks.add(stock);
            saveStocks(groupOf(typeCode), stocks);
        }
    }
}

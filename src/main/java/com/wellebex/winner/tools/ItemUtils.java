package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the screens' menus.
 */
public class ItemUtils {

    /**
     * The screen's own menu: the string resources that assets/winner/menus.json lists under its
     * class name.
     */
    public static ArrayList<MenuItem> getMenuItems(Activity activity) {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        JSONArray names = JSON.parseObject(Tool.readAsset(activity, "winner/menus.json")).getJSONArray(activity.getClass().getName());
        for (int i = 0; names != null && i < names.size(); i++) {
            items.add(new MenuItem(activity.getResources().getIdentifier(names.getString(i), "string", activity.getPackageName())));
        }
        return items;
    }

    /** The ranking markets of the sort_market setting ("title-code,...") that lie in market. */
    public static ArrayList<MenuItem> getMarketItems(int market) {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        for (String entry : WinnerApplication.getInstance().getParamConfig().getString("sort_market").split(",")) {
            String[] parts = entry.split("-");
            int codeType = Integer.decode(parts[1]);
            if ((codeType & 0xF000) == market) {
                items.add(new MenuItem(R.string.mt_stockSubMarket, parts[0], 0, codeType));
            }
        }
        return items;
    }

    public static ArrayList<MenuItem> a(int market) { return getMarketItems(market); }

/**
     * The fields of a query's current row, as rows of name and value: the titled ones
     * ("title：value"), or all of them by column name when none has a title.
     */
    public static ViewGroupAdapter createAdapter(Context context, TradeQuery query) {
        List<String[]> rows = new ArrayList<String[]>();
        for (int column : query.l()) {
            rows.add(new String[] {query.d(column) + "：", query.getValue(column)});
        }
        for (int i = 0; query.l().length == 0 && i < query.getDataset().getColumnCount(); i++) {
            String column = query.getDataset().getColumnName(i);
            rows.add(new String[] {column + "  ", query.getString(column)});
        }
        return new ViewGroupAdapter(context, rows);
    }
}

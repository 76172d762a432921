package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.MyStockDetail53Activity;
import com.wellebex.winner.model.Stock;

/**
 * Opens screens by function id (see ActivityMapping). The screen gets the caller's extras and
 * "activity_id"; the stock screens get the stock as "stock_key".
 */
public class ForwardUtils {

    public static final String ACTIVITY_ID = "activity_id";
    public static final String STOCK_KEY = "stock_key";

    /** Opens the screen of function activityId; an id the app has no screen for is only told. */
    public static void forwardFromContext(Context context, String activityId, Intent intent) {
        ActivityStruct struct = ActivityMapping.getInstance().getActivityInfo(activityId);
        if (struct == null) {
            Tool.showToast("暂未开放该功能");
            return;
        }
        Intent open = intent == null ? new Intent() : new Intent(intent);
        open.setClassName(context, struct.getClassName());
        open.putExtra(ACTIVITY_ID, activityId);
        if (!(context instanceof Activity)) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(open);
    }

    public static void forward(Context context, String activityId, Intent intent) {
        forwardFromContext(context, activityId, intent);
    }

    public static void forward(Context context, String activityId) {
        forwardFromContext(context, activityId, null);
    }

    public static void forwardWithIntent(Activity activity, String activityId, Intent intent) {
        forwardFromContext(activity, activityId, intent);
    }

    public static void a(Context context, String activityId) { forwardFromContext(context, activityId, null); }

    /**
     * Opens a page that is no function of its own ("my_info_login": the trade login, which then goes
     * on to my info), with intent's extras.
     */
    public static void openPage(Activity activity, String page, Intent intent) {
        String url = "gmu://login?next_activity_id=" + page;
        Bundle bundle = GmuManager.getInstance().buildBundle(url);
        if (intent != null && intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        GmuManager.getInstance().openGmu(activity, url, null, bundle);
    }

    public static void a(Context context, String activityId, Intent intent) {
        forwardFromContext(context, activityId, intent);
    }

    /**
     * An info product's title: its text in the content popup, which asks for it by serial number
     * (the product's number, type and lock flag are the row's; the caller has checked the lock).
     */
    public static void openInfoDetail(Context context, String serialNo, String title, String subTitle, String serviceNo,
            String infoType, String lockFlag) {
        InfoContentPopup popup = new InfoContentPopup(context);
        popup.a(new String[]{title});
        popup.c(new String[]{serialNo});
        popup.b(new String[]{subTitle});
        popup.a(0);
        popup.b(1);
        popup.a();
    }

    public static void forwardScreen(Context context, String activityId) {
        forwardFromContext(context, activityId, null);
    }

    /** A trade screen (the trade tab's screens are opened as any other). */
    public static void forwardTrade(Context context, String activityId, Intent intent) {
        forwardFromContext(context, activityId, intent);
    }

    public static void forwardScreenWithStock(Context context, String activityId, Stock stock) {
        Intent intent = new Intent();
        intent.putExtra(STOCK_KEY, stock);
        forwardFromContext(context, activityId, intent);
    }

    /**
     * The stock's detail (quote) screen, 1-6; futures, their options and the gold exchange's
     * contracts have theirs (MyStockDetail53Activity). The stock goes first in the stocks viewed
     * last.
     */
    public static void forwardToStockDetail(Context context, Stock stock) {
        WinnerApplication.getInstance().getStockHistory().addHistory(stock.getCodeInfo());
        String typeCode = stock.getStockTypeCode();
        if (Tool.isFuture(typeCode) || Tool.isCloudMarket(typeCode) || Tool.isForeignMarket(typeCode)) {
            Intent intent = new Intent(context, MyStockDetail53Activity.class);
            intent.putExtra(STOCK_KEY, stock);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        forwardScreenWithStock(context, "1-6", stock);
    }

    public static void openStock(Context context, Stock stock) { forwardToStockDetail(context, stock); }

    public static void openStockDetail(Context context, Stock stock) { forwardToStockDetail(context, stock); }

    public static void openFenShi(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-1", stock);
    }

    public static void openKLine(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-2", stock);
    }

    public static void openF10(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-3", stock);
    }

    /** The stock's trade ticks (成交明细). */
    public static void openMingXi(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-4", stock);
    }

    public static void openTickDetail(Context context, Stock stock) { openMingXi(context, stock); }

    /** The sectors of the stock's market. */
    public static void openStockBlock(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-5", stock);
    }

    /** Big-order flow (DDE). */
    public static void openDde(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-6", stock);
    }

    /** The stock's composite view (个股综合). */
    public static void openComposite(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-7", stock);
    }

    /** The stock's grid of indicators (个股格子). */
    public static void openGeZi(Context context, Stock stock) {
        forwardScreenWithStock(context, "1-6-8", stock);
    }

    /** The trade tab's order of the stock: buying or selling at price. */
    public static void openTrade(Context context, Stock stock, boolean buy, boolean fast, float price) {
        Intent intent = new Intent();
        intent.putExtra(STOCK_KEY, stock);
        intent.putExtra("trade_is_buy_key", buy);
        intent.putExtra("price", price);
        forwardFromContext(context, "1-4", intent);
    }

    public static void a(Context context, Stock stock) { forwardToStockDetail(context, stock); }

    public static void a(Activity activity, Stock stock, boolean fenshi) { openFenShi(activity, stock); }

}

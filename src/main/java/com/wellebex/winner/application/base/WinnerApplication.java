package com.wellebex.winner.application.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.winner.application.base.viewImpl.UserInfoView.MyUserInfoYA;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;
import com.wellebex.winner.data.runtimeconfig.StockHistory;
import com.wellebex.winner.data.tradeconfig.TradeConfig;
import com.wellebex.winner.data.uiconfig.UiConfig;
import com.wellebex.winner.model.BindAccountModel;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: starts the hybrid framework, reads the GMU configs and the winner settings from the
 * assets, and holds what the winner screens share.
 */
public class WinnerApplication extends SingletonManagerApplication {

    private static WinnerApplication instance;

    /** The trade accounts bound to the app's user (none are bound here). */
    public static List<BindAccountModel> bindAccounts = new ArrayList<BindAccountModel>();

    /** Whether the stock screen opens its quick trade after a login. */
    public static boolean needFastTrade;

    private ParamConfig paramConfig;
    private RequirmentConfig requirmentConfig;
    private RuntimeConfig runtimeConfig;
    private StockHistory stockHistory;
    private TradeConfig tradeConfig;
    private UiConfig uiConfig;
    private List<Stock> stockList;
    private boolean drawLineMode;

    /** Set while the fast order waits for the trade login, to open it again after. */
    public boolean fastTradeJump;

    /** Takes the market init data the back end sends. */
    private final Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getReturnCode() == 0 && event.getFunctionId() == QuoteSimpleInitPacket.FUNCTION_ID) {
                QuoteSimpleInitPacket.load(event.getMessageBody());
            }
        }
    };

    /** A new back end address (chosen at run time) means new init data. */
    private final SharedPreferences.OnSharedPreferenceChangeListener addressListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if ("macs_http_address".equals(key)) {
                        RequestAPI.requestInitData(initHandler);
                    }
                }
            };

    public static WinnerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() { return getContext(); }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HybridCore.initHybridFramework(this);
        GmuManager.getInstance().init(this);
        paramConfig = new ParamConfig(this);
        requirmentConfig = new RequirmentConfig(this);
        runtimeConfig = new RuntimeConfig(this);
        stockHistory = new StockHistory(this);
        tradeConfig = new TradeConfig(this);
        uiConfig = new UiConfig(paramConfig);
        MyUserInfoYA.load();
        getSharedPreferences(ParamConfig.PREFERENCES, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(addressListener);
        RequestAPI.requestInitData(initHandler);
    }

    public ParamConfig getParamConfig() {
        return paramConfig;
    }

    public ParamConfig getConfig() { return getParamConfig(); }

    public RequirmentConfig getRequirmentConfig() {
        return requirmentConfig;
    }

    public RuntimeConfig getRuntimeConfig() {
        return runtimeConfig;
    }

    public TradeConfig getTradeConfig() {
        return tradeConfig;
    }

    /** The trade sessions (the same state as getTradeConfig). */
    public TradeConfig getTradeManager() {
        return tradeConfig;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    /** Leaves the app from activity (a trade-only app's back key on its login). */
    public void exit(Activity activity) {
        activity.moveTaskToBack(true);
        activity.finish();
    }

    public ParamConfig getAppConfig() { return getParamConfig(); }

    public RequirmentConfig getFunctionManager() { return getRequirmentConfig(); }

    /** The stocks viewed last. */
    public StockHistory getStockHistory() {
        return stockHistory;
    }

    /** The stocks of the list a stock screen was opened from, to step through them there. */
    public void setStockList(List<Stock> stockList) {
        this.stockList = stockList;
    }

    public List<Stock> getStockList() {
        return stockList;
    }

    /** What holds the stock list: the application. */
    public WinnerApplication getStockListHolder() {
        return this;
    }

    /** Whether an order is being drawn on the trend (draw-line mode). */
    public void setDrawLineMode(boolean drawLineMode) {
        this.drawLineMode = drawLineMode;
    }
}

package com.wellebex.winner.application.base;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.model.Stock;

import java.util.List;

/**
 * The app: starts the hybrid framework, reads the GMU configs and the winner settings from the
 * assets, and holds what the winner screens share.
 */
public class WinnerApplication extends SingletonManagerApplication {

    private static WinnerApplication instance;

    private ParamConfig paramConfig;
    private RequirmentConfig requirmentConfig;
    private List<Stock> stockList;

    public static WinnerApplication getInstance() {
        return instance;
    }

    public static WinnerApplication e() { return getInstance(); }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HybridCore.initHybridFramework(this);
        GmuManager.getInstance().init(this);
        paramConfig = new ParamConfig(this);
        requirmentConfig = new RequirmentConfig(this);
    }

    public ParamConfig getParamConfig() {
        return paramConfig;
    }

    public ParamConfig h() { return getParamConfig(); }

    public ParamConfig getConfig() { return getParamConfig(); }

    public RequirmentConfig getRequirmentConfig() {
        return requirmentConfig;
    }

    /** The stocks of the list a stock screen was opened from, to step through them there. */
    public void setStockList(List<Stock> stockList) {
        this.stockList = stockList;
    }

    public void b(List<Stock> stockList) { setStockList(stockList); }
}

package com.wellebex.winner.application.base;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridCore;

/**
 * The app: starts the hybrid framework and reads the GMU configs from the assets.
 */
public class WinnerApplication extends SingletonManagerApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        HybridCore.initHybridFramework(this);
        GmuManager.getInstance().init(this);
    }
}

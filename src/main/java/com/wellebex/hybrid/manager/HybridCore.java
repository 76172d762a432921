/*
 * The framework's concrete singleton: initHybridFramework builds the HybridApplication services
 * once and stores them in this class's own static field, which getInstance returns. Each init
 * method, here and in HybridApplication, checks only its own class's field.
 */
package com.wellebex.hybrid.manager;

import android.content.Context;

import com.wellebex.hybrid.app.SingletonManagerApplication;

public class HybridCore extends HybridApplication {

    private static HybridCore instance = null;

    protected HybridCore(Context context) {
        super(context);
    }

    public static void initHybridFramework(Context context) {
        if (instance != null)
            throw new HybridCore.InstantiationException("Error: HybridCore perhaps has already be instanced, it can't be instanced again!");

        instance = new HybridCore(context);

        if (instance == null)
            throw new NullPointerException("Error: HybridCore can't be instanced, perhaps system resource is not enough!");

        if (context instanceof SingletonManagerApplication) {
            ((SingletonManagerApplication) context).addSingleton(instance);
        }
    }

    public static void initHybridFramework(Context context, boolean hasCustomPageManager) {
        initHybridFramework(context);
        // Sets the flag on PageManager.getInstance() after the core has been created.
        PageManager.getInstance().setHasCustomPageManager(hasCustomPageManager);
    }

    public static HybridCore getInstance() {
        // Throws instead of returning null, which HybridApplication.getInstance depends on when it
        // falls back to this method.
        if (instance == null) {
            throw new NullPointerException("Error: HybridCore is null, perhaps it be released because GC!");
        }

        return instance;
    }

    public static class InstantiationException extends RuntimeException {
        public InstantiationException(String name) {
            super(name, null);
        }
    }
}

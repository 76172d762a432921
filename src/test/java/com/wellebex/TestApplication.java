package com.wellebex;

import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Field;

/**
 * The app as tests boot it: Robolectric keeps static fields between tests in one JVM, so the
 * hybrid core of the previous test is dropped before WinnerApplication starts a new one.
 */
public class TestApplication extends WinnerApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = HybridCore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

/*
 * An Application that sets itself as the default handler for uncaught exceptions. On a crash it
 * prints the trace, passes the throwable to a registered Handler that has a public
 * sendCrashException(Throwable) method, schedules the launch activity to start 800 ms later, and
 * exits the process. It also keeps one object per runtime class through addSingleton.
 */
package com.wellebex.hybrid.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SingletonManagerApplication extends Application implements Thread.UncaughtExceptionHandler {
    
    /**
     * Static, so it can be set without the Application instance. It is called through reflection,
     * so any Handler subclass with the right method works; for others, the NoSuchMethodException
     * is only logged.
     */
    private static Handler crashExceptionHandler;
    private Map<Class, Object> singletons = new HashMap<>();
    
    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    
    public static void setCrashExceptionHandler(Handler crExceptionHandler) {
        crashExceptionHandler = crExceptionHandler;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        if (crashExceptionHandler != null) {
            try {
                // getMethod finds public methods only, inherited ones included.
                Method method = crashExceptionHandler.getClass().getMethod("sendCrashException", Throwable.class);
                method.invoke(crashExceptionHandler, ex);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // 800毫秒后重新启动应用并结束当前进程
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK together with CLEAR_TASK starts the launch activity in a fresh task, with no
        // leftover activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the restart can be delayed
        // while it sleeps.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()
                + 800, restartIntent);
        // The alarm is scheduled before exit, so the restart still happens after the process is
        // gone.
        System.exit(0);
    }
    
    public void addSingleton(Object singleton) {
        if (singleton != null) {
            // Keyed by exact runtime class: a second object of the same class replaces the first,
            // and null is ignored.
            singletons.put(singleton.getClass(), singleton);
        }
    }
}

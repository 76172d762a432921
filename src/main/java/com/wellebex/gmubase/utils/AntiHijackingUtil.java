/*
 * Decides whether the foreground app is this app or a system app. The constructor, run once
 * through getInstance, lists installed applications and keeps the package names flagged
 * FLAG_SYSTEM in a static list. isTopAppTrusted finds the foreground package, through
 * getTopProcessName from API 21 on and through the running-task list before that, and compares it
 * with this app's package and that list. Both steps synchronize on the shared systemPackages list.
 */
package com.wellebex.gmubase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 防劫持Activity安全检测
 */
public class AntiHijackingUtil {
	public static final String TAG = "AntiHijackingUtil";

	private static List<String> systemPackages;
	private Context context;
	private static PackageManager packageManager;
	private List<ApplicationInfo> installedApps;
	private static AntiHijackingUtil instance;

	/**
	 * The first context passed is kept for the life of the process; later arguments are ignored.
	 */
	public static AntiHijackingUtil getInstance(Context context){
		if(null == instance){
			instance = new AntiHijackingUtil(context);
		}
		return instance;
	}

	private AntiHijackingUtil(Context context){
		this.context = context;
		packageManager = context.getPackageManager();
		systemPackages = new ArrayList<String>();
		//获取所有系统应用
		synchronized (systemPackages){
			installedApps = packageManager.getInstalledApplications(
					PackageManager.GET_UNINSTALLED_PACKAGES);
			Collections.sort(installedApps,
					new ApplicationInfo.DisplayNameComparator(packageManager));
			for (ApplicationInfo appInfo : installedApps) {
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					systemPackages.add(appInfo.packageName);
				}
			}
		}
	}

	//白名单配置，目前不做处理
	public static void ignoreList(List<String> listIgnores){
	}

	/**
	 * 判断Top Activity是否是用户期望Activity（系统应用，三方应用对应自己的进程）
	 */
	@SuppressWarnings("deprecation")
	public boolean isTopAppTrusted(){
		synchronized (systemPackages){
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String topActivity = null;

			// SDK is the legacy string field; if parsing fails, sdkVersionInt stays 0 and the
			// pre-21 task path is taken.
			int sdkVersionInt = 0;
			try {
				sdkVersionInt = Integer.valueOf(Build.VERSION.SDK);
			} catch (NumberFormatException e) {
			}

			if (sdkVersionInt >= 21) {
				topActivity = getTopProcessName(context);
			} else {
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
				topActivity = runningTaskInfos.get(0).topActivity.getPackageName();
			}

			// Starts true, so a null foreground name passes; otherwise the result is true only if
			// the name equals this app's package or some system package, e.g. a third-party
			// package that is neither gives false.
			boolean appResult = true;

			if (topActivity != null) {
				appResult = topActivity.equals(context.getPackageName());

				// With no system packages recorded, any non-null foreground name passes, including
				// one that is neither this app nor a system app.
				if (systemPackages.size() == 0) {
					return true;
				}

				for (String systemPackage : systemPackages) {
					if (systemPackage.equals(topActivity)) {
						appResult = true;
					}
				}
			}
			return appResult;
		}
	}

	/**
	 * Reads the processState field by reflection and returns the name of the first
	 * foreground-importance process whose state is 2, or null when the process list is null or
	 * nothing matches; if the field lookup fails, every getInt call throws and is printed, so the
	 * result is null.
	 */
	public static String getTopProcessName(Context context) {
        String topProcessName = null;
        Field processStateField=null;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        if (null == runningProcess) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcess) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    state = processStateField.getInt(processInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 进程状态为2表示处于前台最上层
                if (state != null && state == 2) {
                    return processInfo.processName;
                }
            }
        }
        return topProcessName;
	}
}

/*
 * Reports whether any of a set of runtime permissions is currently denied to the app, using the
 * support library's permission check against the application context.
 */
package com.wellebex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks whether runtime permissions are granted
 */
public class PermissionsChecker {
	private final Context appContext;

	public PermissionsChecker(Context context) {
		// Keeps the application context rather than the one passed in, so a checker built from an
		// Activity does not hold on to that Activity.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Returns true at the first denied permission; an empty list yields false.
	 */
	public boolean lacksAnyPermission(String... permissions) {
		for (String permission : permissions) {
			if (lacksPermission(permission))
				return true;
		}
		return false;
	}

	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
	}
}

/*
 * Gives an activity a colored or transparent status bar. setStatusBarTint first sets window flags
 * through applyTranslucentFlags. On API 19 exactly, that makes the status bar translucent, and
 * SystemBarTintManager then places a colored view of status-bar height over the top of the decor
 * view and pads the caller's view down by the same amount. On later releases the status bar is
 * made fully transparent and content is laid out under it instead. SystemBarConfig measures bar
 * sizes, orientation and the smallest screen width once, and the manager uses those values to size
 * and place its tint views.
 */
package com.wellebex.gmubase.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarSetting {

	/**
	 * The translucent flag must be set before the manager is built, because the manager only
	 * creates its status view when it finds that flag or the matching theme attribute; without it,
	 * statusBarView would stay null and the color call would do nothing. On releases above API 19,
	 * only the window flags change and the color and padding steps are skipped.
	 */
	public static void setStatusBarTint(Activity act, View setpadding, int immerseColor) {
		applyTranslucentFlags(act, true);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(act);
			// enable status bar tint
			tintManager.setStatusTintEnabled(true);
			tintManager.setStatusBarBackgroundColor(immerseColor);
			SystemBarTintManager.SystemBarConfig config = tintManager.getSystemBarConfig();
			// getTopInset(false) is the status bar height when the manager saw the translucent
			// flag, otherwise 0; e.g. a 72 px status bar pushes setpadding's content 72 px down so
			// it starts below the tint view. A color of 0 leaves the padding untouched, and when
			// padding is set, left, right and bottom are reset to 0.
			if (immerseColor != 0) {
				setpadding.setPadding(0, config.getTopInset(false), 0, 0);
			}
		}
	}

	/**
	 * Sets status bar to translucent
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void applyTranslucentFlags(Activity activity, boolean on) {
		// On API 19 only FLAG_TRANSLUCENT_STATUS is toggled, through the window's attributes,
		// which must be written back with setAttributes for the change to apply.
		Window win = activity.getWindow();
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Above API 19 the translucent flag is cleared instead and the status bar color is set
			// to 0, fully transparent, while LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content
			// extend under the bar; the on=false path restores the translucent flag and clears
			// those visibility flags.
			if (on) {
				win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				win.setStatusBarColor(0);
				win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else {
				win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				win.getDecorView().setSystemUiVisibility(0);
			}
			// The first child of the content frame has fitsSystemWindows turned off so it does not
			// pad itself for the status bar, and requestApplyInsets makes the new setting take
			// effect on the next inset pass.
			ViewGroup mContentView = (ViewGroup) win.findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, false);
				ViewCompat.requestApplyInsets(mChildView);
			}
		}
	}

	/**
	 * Looks up a framework dimension by resource name in the android package and returns 0 when
	 * the name is unknown, so a missing bar reads as zero size.
	 */
	private static int getSystemDimension(Resources res, String key) {
		int resourceId = res.getIdentifier(key, "dimen", "android");
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * Adds plain Views on top of the window's decor view to serve as status and navigation bar
	 * backgrounds, then recolors them. A view exists only when its bar is translucent, so every
	 * setter checks the matching flag before touching it. The views start hidden, tinted with
	 * DEFAULT_TINT_COLOR, until a tint is enabled.
	 */
	public static class SystemBarTintManager {

		static {
			// Android allows a system property to override the presence of the navigation bar.
			// Used by the emulator.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Reads the qemu.hw.mainkeys system property once, when the class loads, by
				// reflection on the hidden SystemProperties class; any failure leaves it null, and
				// hasNavBarResource then relies on the framework resource alone.
				Class clazz = null;
				try {
					clazz = Class.forName("android.os.SystemProperties");
					Method getMethod = clazz.getDeclaredMethod("get", String.class);
					getMethod.setAccessible(true);
					mainKeysProperty = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
				} catch (Throwable e) {
					mainKeysProperty = null;
				}
			}
		}

		// A semi-transparent black color for the tint.
		public static final int DEFAULT_TINT_COLOR = 0x99000000;

		/**
		 * Measured once, in the constructor, so its sizes reflect the orientation at that moment.
		 */
		private final SystemBarConfig config;
		private boolean statusTintEnabled;
		private boolean navTintEnabled;
		private View statusBarView;
		private View navBarView;

		/**
		 * True when either the theme attribute or the window flag asks for a translucent bar.
		 * navTranslucent is forced false when no navigation bar is found. These flags decide
		 * whether statusBarView and navBarView exist at all.
		 */
		private boolean statusTranslucent;
		private boolean navTranslucent;

		private static String mainKeysProperty;

		@TargetApi(Build.VERSION_CODES.KITKAT)
		public SystemBarTintManager(Activity activity) {
			Window win = activity.getWindow();
			ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// check theme attrs
				int[] attrs = {android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation};
				TypedArray array = activity.obtainStyledAttributes(attrs);
				try {
					statusTranslucent = array.getBoolean(0, false);
					navTranslucent = array.getBoolean(1, false);
				} finally {
					array.recycle();
				}
				// check window flags
				WindowManager.LayoutParams winParams = win.getAttributes();
				int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				if ((winParams.flags & bits) != 0) {
					statusTranslucent = true;
				}
				bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
				if ((winParams.flags & bits) != 0) {
					navTranslucent = true;
				}
			}

			// config must exist before the views are added, since their sizes come from it.
			// navTranslucent is settled here first because addStatusBarView reads it to leave room
			// for a side navigation bar.
			config = new SystemBarConfig(activity, statusTranslucent, navTranslucent);
			if (!config.hasNavBar()) {
				navTranslucent = false;
			}

			if (statusTranslucent) {
				addStatusBarView(activity, decorViewGroup);
			}

			if (navTranslucent) {
				addNavBarView(activity, decorViewGroup);
			}
		}

		/**
		 * Only shows or hides the status view; when the status bar is not translucent the flag is
		 * recorded but nothing is drawn, because statusBarView is null then.
		 */
		public void setStatusTintEnabled(boolean enabled) {
			statusTintEnabled = enabled;
			if (statusTranslucent) {
				statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
		}

		public void setNavTintEnabled(boolean enabled) {
			navTintEnabled = enabled;
			if (navTranslucent) {
				navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
		}

		/**
		 * Applies one color to both tint views; each half does nothing for a bar that is not
		 * translucent.
		 */
		public void setStatusBarColor(int color) {
			setStatusBarBackgroundColor(color);
			setNavBarBackgroundColor(color);
		}

		/**
		 * Takes a resource id and sets it as the background of both the status and navigation tint
		 * views.
		 */
		public void setNavBarColor(int resid) {
			setStatusBarBackgroundResource(resid);
			setNavBarBackgroundResource(resid);
		}


		public void setStatusBarDrawable(Drawable drawable) {
			setStatusBarBackgroundDrawable(drawable);
			setNavBarBackgroundDrawable(drawable);
		}

		public void setStatusBarAlpha(float alpha) {
			setStatusBarBackgroundAlpha(alpha);
			setNavBarBackgroundAlpha(alpha);
		}

		public void setStatusBarBackgroundColor(int color) {
			if (statusTranslucent) {
				statusBarView.setBackgroundColor(color);
			}
		}

		public void setStatusBarBackgroundResource(int resid) {
			if (statusTranslucent) {
				statusBarView.setBackgroundResource(resid);
			}
		}

		@SuppressWarnings("deprecation")
		public void setStatusBarBackgroundDrawable(Drawable drawable) {
			if (statusTranslucent) {
				statusBarView.setBackgroundDrawable(drawable);
			}
		}

		/**
		 * View.setAlpha needs API 11, so on older releases the call is skipped.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void setStatusBarBackgroundAlpha(float alpha) {
			if (statusTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				statusBarView.setAlpha(alpha);
			}
		}


		public void setNavBarBackgroundColor(int color) {
			if (navTranslucent) {
				navBarView.setBackgroundColor(color);
			}
		}

		public void setNavBarBackgroundResource(int resid) {
			if (navTranslucent) {
				navBarView.setBackgroundResource(resid);
			}
		}

		@SuppressWarnings("deprecation")
		public void setNavBarBackgroundDrawable(Drawable drawable) {
			if (navTranslucent) {
				navBarView.setBackgroundDrawable(drawable);
			}
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void setNavBarBackgroundAlpha(float alpha) {
			if (navTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				navBarView.setAlpha(alpha);
			}
		}

		public SystemBarConfig getSystemBarConfig() {
			return config;
		}

		public boolean isStatusTintEnabled() {
			return statusTintEnabled;
		}

		public boolean isNavTintEnabled() {
			return navTintEnabled;
		}

		/**
		 * The view spans the full width at the top, with the status bar's pixel height. On a
		 * landscape phone with a translucent navigation bar, that bar sits on the right, so a
		 * right margin of its width keeps the tint off it; e.g. a 126 px wide bar gives
		 * rightMargin 126.
		 */
		private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
			statusBarView = new View(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
			params.gravity = Gravity.TOP;
			if (navTranslucent && !config.isTablet()) {
				params.rightMargin = config.getNavBarWidth();
			}
			statusBarView.setLayoutParams(params);
			statusBarView.setBackgroundColor(DEFAULT_TINT_COLOR);
			statusBarView.setVisibility(View.GONE);
			decorViewGroup.addView(statusBarView);
		}

		/**
		 * Where isTablet() is true, the navigation bar runs along the bottom, so the view is full
		 * width with the bar's height. Otherwise it is a full-height strip of the bar's width on
		 * the right edge.
		 */
		private void addNavBarView(Context context, ViewGroup decorViewGroup) {
			navBarView = new View(context);
			FrameLayout.LayoutParams params = null;
			if (config.isTablet()) {
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
				params.gravity = Gravity.BOTTOM;
			} else {
				params = new FrameLayout.LayoutParams(config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.RIGHT;
			}
			navBarView.setLayoutParams(params);
			navBarView.setBackgroundColor(DEFAULT_TINT_COLOR);
			navBarView.setVisibility(View.GONE);
			decorViewGroup.addView(navBarView);
		}

		/**
		 * Captures bar sizes, orientation, smallest width and the two translucency flags at
		 * construction; every getter returns those stored values.
		 */
		public static class SystemBarConfig {

			private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

			private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
			private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";
			private static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";

			private static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";

			private final int statusBarHeight;
			private final int actionBarHeight;
			private final boolean hasNavBar;
			private final int navBarHeight;
			private final int navBarWidth;
			private final boolean isPortrait;
			private final float smallestWidthDp;
			private final boolean statusTranslucent;
			private final boolean navTranslucent;

			/**
			 * isPortrait is set first because readNavBarHeight picks the portrait or landscape
			 * resource from it. hasNavBar follows only from that height, so a zero or missing
			 * height counts as no navigation bar.
			 */
			private SystemBarConfig(Activity activity, boolean statusTranslucent, boolean navTranslucent) {
				Resources res = activity.getResources();
				isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				smallestWidthDp = getSmallestWidthDp(activity);
				statusBarHeight = getSystemDimension(res, STATUS_BAR_HEIGHT_RES_NAME);
				actionBarHeight = readActionBarHeight(activity);
				navBarHeight = readNavBarHeight(activity);
				navBarWidth = readNavBarWidth(activity);
				hasNavBar = (navBarHeight > 0);
				this.statusTranslucent = statusTranslucent;
				this.navTranslucent = navTranslucent;
			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			private int readActionBarHeight(Context context) {
				// Resolves the theme's actionBarSize attribute and converts the complex dimension
				// to pixels for the current display; before API 14 the result is 0.
				int result = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					TypedValue tv = new TypedValue();
					context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
					result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
				}
				return result;
			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			private int readNavBarHeight(Context context) {
				Resources res = context.getResources();
				int result = 0;
				// The height is read only when the device is judged to have a navigation bar, and
				// in landscape the landscape resource name is used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavBarResource(context)) {
					String key = isPortrait ? NAV_BAR_HEIGHT_RES_NAME : NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
					result = getSystemDimension(res, key);
				}
				return result;
			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			private int readNavBarWidth(Context context) {
				Resources res = context.getResources();
				int result = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavBarResource(context)) {
					result = getSystemDimension(res, NAV_BAR_WIDTH_RES_NAME);
				}
				return result;
			}

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			private boolean hasNavBarResource(Context context) {
				boolean result = false;
				Resources res = context.getResources();
				// The framework's config_showNavigationBar boolean is the base answer. The
				// emulator property overrides it: "1" means no navigation bar, "0" forces one, and
				// other values keep the resource. If the resource does not exist, a device without
				// a permanent menu key is taken to have a navigation bar.
				int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
				if (resourceId != 0) {
					boolean hasNav = res.getBoolean(resourceId);
					if ("1".equals(mainKeysProperty)) {
						hasNav = false;
					} else if ("0".equals(mainKeysProperty)) {
						hasNav = true;
					}
					result = hasNav;
				} else // fallback
				{
					result = !ViewConfiguration.get(context).hasPermanentMenuKey();
				}
				return result;
			}

			/**
			 * This copy is the one the constructor calls, as the nested class's own method hides
			 * the outer helper of the same signature.
			 */
			private int getSystemDimension(Resources res, String key) {
				int result = 0;
				int resourceId = res.getIdentifier(key, "dimen", "android");
				if (resourceId > 0) {
					result = res.getDimensionPixelSize(resourceId);
				}
				return result;
			}

			@SuppressLint("NewApi")
			private float getSmallestWidthDp(Activity activity) {
				DisplayMetrics metrics = new DisplayMetrics();
				// getRealMetrics covers the full display including system bars, while getMetrics
				// reports the size adjusted for them; e.g. 1080×1920 px at density 3.0 gives
				// 360×640 dp and a smallest width of 360.
				if (Build.VERSION.SDK_INT >= 16) {
					activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
				} else {
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				}
				float widthDp = metrics.widthPixels / metrics.density;
				float heightDp = metrics.heightPixels / metrics.density;
				return Math.min(widthDp, heightDp);
			}

			/**
			 * True for any portrait screen and for screens at least 600 dp in their smallest
			 * width, so only a narrower screen in landscape returns false, the case where the
			 * navigation bar is placed on the right; the 360 dp screen above is true in portrait
			 * and false in landscape.
			 */
			public boolean isTablet() {
				return smallestWidthDp >= 600 || isPortrait;
			}

			public int getStatusBarHeight() {
				return statusBarHeight;
			}

			public int getActionBarHeight() {
				return actionBarHeight;
			}

			public boolean hasNavBar() {
				return hasNavBar;
			}

			public int getNavBarHeight() {
				return navBarHeight;
			}

			public int getNavBarWidth() {
				return navBarWidth;
			}

			/**
			 * The status bar height counts only when the status bar is translucent; e.g. a 72 px
			 * status bar and a 168 px action bar give 240 with the action bar and 72 without.
			 */
			public int getTopInset(boolean withActionBar) {
				return (statusTranslucent ? statusBarHeight : 0) + (withActionBar ? actionBarHeight : 0);
			}

			/**
			 * The two navigation insets exclude each other: the bottom one needs isTablet() true
			 * and the right one needs it false, so at most one is non-zero.
			 */
			public int getNavBarBottomInset() {
				return (navTranslucent && isTablet()) ? navBarHeight : 0;
			}

			public int getNavBarRightInset() {
				return (navTranslucent && !isTablet()) ? navBarWidth : 0;
			}
		}
	}
}

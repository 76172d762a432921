/*
 * Static helpers with no shared state: date and timestamp formatting, reading this app's version
 * name and debuggable flag from PackageManager, comparing dotted version strings, lenient integer
 * parsing and mapping a style word to a default Typeface. compareVersions relies on
 * padVersionParts to give both versions the same number of fields before comparing them field by
 * field.
 */
package com.wellebex.gmubase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.wellebex.hybrid.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BaseTool {
	/**
	 * 日期格式化（永远返回8位的日期格式，不足的前面补零）
	 * 
	 * @param c
	 *            日期
	 * @return yyyyMMdd
	 */
	public static String formatDateCompact(Calendar c) {
		// Calendar.MONTH is zero-based, hence month + 1; e.g. MONTH 2 and DAY_OF_MONTH 5 append
		// "0305" after the year, which is not padded, so only four-digit years give eight
		// characters.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DAY_OF_MONTH);

		String date_str = String.valueOf(year);
		if (month + 1 < 10) {
			date_str += "0";
		}
		date_str += month + 1;
		if (date < 10) {
			date_str += "0";
		}
		date_str += date;
		return date_str;
	}

	/**
	 * 获取当前应用的版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// 当前应用的包名，0表示不获取额外信息
		PackageInfo packInfo;
		// Stays empty when the package lookup throws; otherwise it is whatever versionName holds,
		// possibly null.
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getSdkVersion() {
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 比较两个版本字符串.
	 * 
	 * @param userVersion
	 *            用户版本
	 * @param serverVersion
	 *            服务器版本.
	 * @return -1 : userVersion < serverVersion 或用户版本为空;0 : userVersion = serverVersion、两者都为空或解析失败;1: userVersion > serverVersion 或服务器版本为空
	 */
	public static long compareVersions(String userVersion, String serverVersion) {
		// The empty checks run first so split never sees null: both empty gives 0, only the user
		// side empty gives -1, only the server side empty gives 1.
		if (TextUtils.isEmpty(userVersion) && TextUtils.isEmpty(serverVersion)) {
			return 0;
		}
		if (TextUtils.isEmpty(userVersion)) {
			return -1;
		}
		if (TextUtils.isEmpty(serverVersion)) {
			return 1;
		}

		String[] fields_user = userVersion.split("\\.");
		String[] fields_server = serverVersion.split("\\.");

		// The shorter version is padded with "0" fields, so "1.2" equals "1.2.0" and is below
		// "1.2.1"; fields compare numerically, e.g. "1.10" against "1.9" gives 10 > 9 and returns
		// 1.
		int max_length = Math.max(fields_user.length, fields_server.length);
		fields_user = padVersionParts(fields_user, max_length);
		fields_server = padVersionParts(fields_server, max_length);

		for (int i = 0; i < max_length; i++) {
			try {
				int user = Integer.parseInt(fields_user[i]);
				int server = Integer.parseInt(fields_server[i]);
				if (user > server) {
					return 1;
				} else if (user < server) {
					return -1;
				}

			} catch (Exception ex) {
				// All earlier fields were equal, so a non-numeric field, e.g. "2b" in "1.2b"
				// against "1.3", makes the whole comparison return 0.
				LogUtils.log("Tool", String.format("version parse error. %s  \t %s", userVersion, serverVersion));
				return 0;
			}
		}

		return 0;
	}

	/**
	 * Returns the input array itself when it is already long enough, otherwise a new array with
	 * the original fields followed by "0" entries up to desired_length.
	 */
	static String[] padVersionParts(String[] version_fields, int desired_length) {

		if (version_fields.length >= desired_length)
			return version_fields;

		String[] padded = new String[desired_length];
		System.arraycopy(version_fields, 0, padded, 0, version_fields.length);
		for (int i = version_fields.length; i < desired_length; i++)
			padded[i] = "0";

		return padded;
	}

	/**
	 * this function is intended to check if application is running in debug mode.
	 */
	public static boolean isDebuggable(Context context) {
		PackageInfo packageInfo = null;
		boolean result = false;
		// Reads FLAG_DEBUGGABLE from this package's ApplicationInfo; any exception is swallowed
		// and the result stays false.
		try {
			PackageManager manager = context.getPackageManager();
			packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (null != packageInfo) {
				int flags = packageInfo.applicationInfo.flags;
				if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Trims and lowercases, then parses a "0x"-prefixed string as hexadecimal and anything else as
	 * decimal; e.g. " 0X1F " gives 31 and "12" gives 12, while null, blank text, a bare "0x" or
	 * unparsable text such as "0xZZ" returns nDefVal.
	 */
	public static int parseIntOrDefault(final String intstr, final int nDefVal) {
		if (null == intstr || intstr.trim().length() == 0)
			return nDefVal;
		String lowstr = intstr.trim().toLowerCase();
		if (lowstr.length() == 0 || lowstr.equals("0x"))
			return nDefVal;
		try {
			String prefix = "0x";
			if (lowstr.startsWith(prefix))
				return Integer.parseInt(lowstr.substring(prefix.length()), 16);
			return Integer.parseInt(lowstr);
		} catch (Exception e) {
			return nDefVal;
		}
	}

	/**
	 * type must be non-null; exact case-insensitive "bold" or "italic" picks that style, otherwise
	 * text containing both lowercase words, e.g. "bold|italic", gives BOLD_ITALIC and anything
	 * else NORMAL.
	 */
	public static Typeface getTypeface(String type) {
		Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		if (type.equalsIgnoreCase("bold"))
			typeface = Typeface.defaultFromStyle(Typeface.BOLD);
		else if (type.equalsIgnoreCase("italic"))
			typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
		else if (type.contains("bold") && type.contains("italic"))
			typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
		else
			typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		return typeface;
	}

	/**
	 * 获取当前时间，格式为 MM-dd HH:mm:ss
	 */
	public static String getTimestamp() {
		// A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
		// between threads; the pattern has no year.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
		return sDateFormat.format(new java.util.Date());
	}
}

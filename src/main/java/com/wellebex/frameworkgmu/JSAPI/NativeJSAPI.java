/*
 * Gives a hybrid web page access to native device and app services. Handler methods take a
 * JSONObject of parameters from the page and generally report back through the IPluginCallback
 * stored by setPluginCallback: sendResult or sendResultArray on success, and sendError with a
 * string code on failure. Many handlers reach the current Activity or page through PageManager or
 * HybridApplication, so they need a page on screen. Work that touches views is posted to the main
 * looper. The storage handlers share one key scheme (key plus "_" plus a non-empty scope) and one
 * domain switch between a memory store and a file-backed store.
 */
package com.wellebex.frameworkgmu.JSAPI;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.webgmu.WebGMUFragment;
import com.wellebex.webgmu.WebImageClickManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no state besides the reply callback, so one instance can serve every call from a page once
 * the callback is set.
 */
public class NativeJSAPI {
	/**
	 * Receives every reply; most handlers call it without a null check, so setPluginCallback must
	 * run before them.
	 */
	IPluginCallback callback = null;
	/**
	 * Joins all lines with no separators, so a file holding "{" and "\"udid\":\"x\"}" on two lines
	 * yields "{\"udid\":\"x\"}". Returns "" for an empty file and null when opening or reading
	 * fails, for example a missing file; TextUtils.isEmpty treats both as empty in the UDID
	 * lookups.
	 */
	public static String readFile(String path) {
		BufferedReader reader = null;
		String result = "";
		String readLine = "";
		try {
			reader = new BufferedReader(new FileReader(path));
			while ((readLine = reader.readLine()) != null) {
				result = result + readLine;
			}

			reader.close();

		} catch (IOException e) {
			reader = null;
			result = null;
		}
		return result;
	}

	public void setPluginCallback(IPluginCallback cb) {
		callback = cb;
	}


	/**
	 * Acts only when the current page is a WebGMUFragment; otherwise nothing happens. A missing
	 * key or any unrecognised value falls through to portrait. No success reply is sent.
	 */
	public void setScreenOrientation(final JSONObject params) {
		try {
			Object currentPage = PageManager.getInstance().getCurrentPage();
			if (currentPage instanceof WebGMUFragment) {
				String orientation = params.optString("screenOrientation",
						"portrait");
				if (orientation.equals("landscape_right")) {
					final WebGMUFragment fragment = (WebGMUFragment) currentPage;
					// Posting to the main looper makes setRequestedOrientation run on the UI
					// thread, whichever thread calls this method.
					Handler uiHandler = new Handler(Looper.getMainLooper());
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							// Screen-change listening is turned off before each landscape lock;
							// the portrait branch leaves that flag as it is.
							fragment.setWebViewListenScreenChange(false);
							fragment.getActivity().setRequestedOrientation(
									ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					});
				} else if (orientation.equals("landscape_left")) {
					final WebGMUFragment fragment = (WebGMUFragment) currentPage;
					Handler uiHandler = new Handler(Looper.getMainLooper());
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							fragment.setWebViewListenScreenChange(false);
							fragment.getActivity().setRequestedOrientation(
									ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
						}
					});
				} else {
					final WebGMUFragment fragment = (WebGMUFragment) currentPage;
					Handler uiHandler = new Handler(Looper.getMainLooper());
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							fragment.getActivity().setRequestedOrientation(
									ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.sendError(null, "10000", e.getMessage());
			}
		}

	}
	/**
	 * Reads versionName from the package info of the current activity's own package and replies
	 * {"version": name}. Any exception, including a missing activity, becomes error 10000.
	 */
	public void getVersion(JSONObject params) {
		try {
			Context context = HybridApplication.getInstance()
					.getPageManager().getCurrentActivity();
			String version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			JSONObject result = new JSONObject();
			result.put("version", version);
			callback.sendResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * Queries phone data rows with a null projection, so there is one entry per phone number; a
	 * contact with two numbers appears twice. A permission refusal is thrown as an exception and
	 * reported as 10000.
	 */
	public void getContacts(JSONObject params) {
		Context context = HybridApplication.getInstance().getPageManager()
				.getCurrentActivity();
		try {
			JSONArray result = new JSONArray();

			Cursor cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);
			while (cursor.moveToNext()) {
				JSONObject dic = new JSONObject();
				String nameNum = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String tel = cursor.getString(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// A failed put is only logged, and the possibly incomplete entry is still added to
				// the array.
				try {
					dic.put("contactName", nameNum);
					dic.put("contactTelphone", tel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result.put(dic);
			}
			cursor.close();
			callback.sendResultArray(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * pixelRatio is the display density, for example 3.0 on an xxhdpi screen; windowWidth and
	 * windowHeight come from the default display in pixels.
	 */
	public void getDeviceInfo(JSONObject params) {
		try {
			JSONObject result = new JSONObject();

			Context context = HybridApplication.getInstance()
					.getPageManager().getCurrentActivity();
			result.put("model", android.os.Build.MODEL);
			float density = context.getResources().getDisplayMetrics().density;
			result.put("pixelRatio", density);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			result.put("windowWidth", width);
			result.put("windowHeight", height);
			String version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			result.put("version", version);
			result.put("systemVersion", android.os.Build.VERSION.RELEASE);
			result.put("platform", "Android");

			String fileName = "";

			// The status file lives at the external storage root when it is mounted, and in the
			// download cache directory otherwise; the leading dot hides it. getUdid builds the
			// same path.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				fileName = Environment.getExternalStorageDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			} else {
				fileName = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			}
			// AppConfig.getDeviceUdid is used only when the system setting and the status file are
			// both empty or unreadable. If the file is used but is not JSON or lacks "udid", the
			// exception discards the whole result and error 10000 is sent.
			if (TextUtils
					.isEmpty(Settings.System.getString(
							context.getContentResolver(),
							"com.wellebex.status.GUID"))
					&& TextUtils.isEmpty(readFile(fileName))) {
				String UDID = AppConfig.getDeviceUdid();
				result.put("UDID", UDID);
			} else {
				// Prefer the GUID from system settings, else the udid stored in the status file
				result.put(
						"UDID",
						TextUtils
								.isEmpty(Settings.System
										.getString(
												context.getContentResolver(),
												"com.wellebex.status.GUID")) ? new JSONObject(
								readFile(fileName)).getString("udid")
								: Settings.System
										.getString(
												context.getContentResolver(),
												"com.wellebex.status.GUID"));

			}
			callback.sendResult(result);

		} catch (Exception e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}
	
	/**
	 * Resolves the identifier exactly as getDeviceInfo does but replies only {"UDID": value}; a
	 * change to one lookup needs the same change in the other.
	 */
	public void getUdid(JSONObject params) {
		Activity activity = HybridApplication.getInstance()
				.getPageManager().getCurrentActivity();
		try {
			JSONObject result = new JSONObject();
			String fileName = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				fileName = Environment.getExternalStorageDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			} else {
				fileName = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + ".com.wellebex.status.txt";
			}
			if (TextUtils.isEmpty(Settings.System.getString(
					activity.getContentResolver(), "com.wellebex.status.GUID"))
					&& TextUtils.isEmpty(readFile(fileName))) {
				String UDID = AppConfig.getDeviceUdid();
				result.put("UDID", UDID);
			} else {
				// Prefer the GUID from system settings, else the udid stored in the status file
				result.put(
						"UDID",
						TextUtils
								.isEmpty(Settings.System
										.getString(
												activity.getContentResolver(),
												"com.wellebex.status.GUID")) ? new JSONObject(
								readFile(fileName)).getString("udid")
								: Settings.System
										.getString(
												activity.getContentResolver(),
												"com.wellebex.status.GUID"));

			}
			callback.sendResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}

	/**
	 * Success is sent before navigation is posted, so the page gets success even if nothing is
	 * popped. With null params or no "number", back() is called once.
	 */
	public void goBack(final JSONObject params) {
		try {
			JSONObject result = new JSONObject();
			result.put("result", "success");
			callback.sendResult(result);
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					PageManager pageManager = HybridCore.getInstance()
							.getPageManager();
					if (params == null || !params.has("number")) {
						pageManager.back();
					} else {
						// Walks down from the top of the stack, recomputing the top index from the
						// shrinking count. Example: 5 entries, number 2, a plain page on top and a
						// Fragment below it: 5 becomes 4, then 2. Since 2 is not -1 and not below
						// 2, back(2) is called.
						int backStartNum = 1;
						int pageCount = pageManager.getPageCount();
						// optInt yields 0 for a non-numeric value, so the loop is skipped and the
						// unchanged count is passed to back.
						int backNum = params.optInt("number");
						int i = 0;
						// Fragment pages take two entries in the page stack
						while (i < backNum) {
							Object page = pageManager
									.getPageAt(pageCount - 1);
							if (page instanceof Fragment) {
								pageCount -= 2;
								i++;
								continue;
							}
							pageCount--;
							i++;
						}
						// Example: 1 entry, number 1, plain page: the count drops to 0, which
						// equals 1 - 1, so a plain back() is used.
						if(pageCount == backStartNum - backNum)
						{
							pageManager.back();
						}
						else if(pageCount < 2)
						{
							pageManager.back(2);
						}
						else
						{
							pageManager.back(pageCount);
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}
	/**
	 * Replies success first, then on the UI thread calls invlidate on the current page only if it
	 * is a WebGMUFragment; for any other page nothing is refreshed after the reply.
	 */
	public void refreshPage(JSONObject params) {
		try {
			JSONObject result = new JSONObject();
			result.put("result", "success");
			callback.sendResult(result);
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					Object page = PageManager.getInstance().getCurrentPage();
					if (page instanceof WebGMUFragment) {
						WebGMUFragment wepPage = (WebGMUFragment) page;
						wepPage.invlidate();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}
	/**
	 * All work, including reading "index", runs on the UI thread, so a missing index is reported
	 * as 10000 from there. Success is sent even when the current activity is not a GMUActivity and
	 * no tab changes.
	 */
	public void switchTab(final JSONObject params) {
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					final int index = params.getInt("index");
					final Activity activity = PageManager.getInstance()
							.getCurrentActivity();
					if (activity instanceof GMUActivity) {
						GMUActivity mainActivity = (GMUActivity) activity;
						mainActivity.switchTab(index);
					}
					JSONObject result = new JSONObject();
					result.put("result", "success");
					callback.sendResult(result);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.sendError(null, "10000", e.getMessage());
				}
			}
		});

	}
	/**
	 * The value may be any JSON type and is stored as its toString text, so an object is saved as
	 * JSON text that getStorage parses back. Example: key "token", scope "user", domain "memory"
	 * writes "token_user" to the memory store. Any domain other than "memory", in any letter case,
	 * uses the file-backed store.
	 */
	public void setStorage(JSONObject params) {
		try {
			JSONObject result = new JSONObject();
			String key = params.getString("key");
			Object valueString = params.get("value");

			String scope = params.optString("scope", "");
			// An empty or missing scope leaves the key bare, so calls without a scope and calls
			// with scope "" share the same entry.
			if (!TextUtils.isEmpty(scope)) {
				key = key + "_" + scope;
			}

			String domain = "file";
			if (params.has("domain")) {
				domain = params.getString("domain");
			}

			// A missing key or value throws at getString or get above and yields 10000; 10005
			// comes from the empty-key case here.
			if (TextUtils.isEmpty(key) || valueString == null) {
				callback.sendError(null, "10005", "Param error, see doc for more info");
				return;
			}

			if ("memory".equalsIgnoreCase(domain)) {

				HybridApplication.getInstance().writeMemoryConfig(key,
						valueString.toString());
			} else {
				HybridApplication.getInstance().writeConfig(key,
						valueString.toString());
			}
			result.put("result", "success");
			callback.sendResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}
	/**
	 * Uses the same key and domain rules as setStorage. A missing or empty stored value is
	 * reported as error 10005, not as an empty result.
	 */
	public void getStorage(JSONObject params) {
		try {
			String key = params.getString("key");
			String result = "";
			String scope = params.optString("scope", "");

			if (!TextUtils.isEmpty(scope)) {
				key = key + "_" + scope;
			}

			if (TextUtils.isEmpty(key)) {
				callback.sendError(null, "10005", "Param error, see doc for more info");
				return;
			}

			String domain = "file";
			if (params.has("domain")) {
				domain = params.getString("domain");
			}

			if ("memory".equalsIgnoreCase(domain)) {
				result = HybridApplication.getInstance()
						.readMemoryConfig(key);
			} else {
				result = HybridApplication.getInstance().readConfig(key);
			}

			if (TextUtils.isEmpty(result)) {
				callback.sendError(null, "10005", "Param error, see doc for more info");
				return;
			}

			// A stored JSON object is returned as an object, and anything else as the original
			// text. For example, "{\"a\":1}" comes back as an object and "[1,2]" as the string
			// "[1,2]". Text that begins like JSON but is malformed throws and is reported as
			// 10000.
			Object json = new JSONTokener(result).nextValue();
			JSONObject json_result = new JSONObject();

			if (json instanceof JSONObject) {
				json_result.put("result", json);
			} else {
				json_result.put("result", result);

			}

			callback.sendResult(json_result);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}

	}
	/**
	 * Builds the key the same way as setStorage and replies success once the delete call returns.
	 */
	public void removeStorage(JSONObject params) {
		try {
			String key = params.getString("key");
			String scope = params.optString("scope", "");
			if (!TextUtils.isEmpty(scope)) {
				key = key + "_" + scope;
			}

			// This fires only when key and scope are both empty, because key "" with scope "x"
			// becomes "_x".
			if (TextUtils.isEmpty(key)) {
				callback.sendError(null, "10005", "Param error, see doc for more info");
				return;
			}

			String domain = "file";
			if (params.has("domain")) {
				domain = params.getString("domain");
			}

			if ("memory".equalsIgnoreCase(domain)) {
				HybridApplication.getInstance()
						.deleteMemoryConfig(key);
			} else {
				HybridApplication.getInstance().deleteConfig(key);
			}

			JSONObject result = new JSONObject();
			result.put("result", "success");

			callback.sendResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}

	}
	/**
	 * Reads only the first item of the primary clip, and only when the clip is described as
	 * text/plain; otherwise "result" is "". "type" is always "text".
	 */
	public void getClipboard(JSONObject params) {
		ClipboardManager clipboard = (ClipboardManager) HybridApplication
				.getInstance().getPageManager().getCurrentActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData data = clipboard.getPrimaryClip();

		ClipDescription description = clipboard.getPrimaryClipDescription();

		try {
			JSONObject result = new JSONObject();
			String text = "";

			if (data != null && data.getItemCount() != 0) {
				ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				if (description.hasMimeType("text/plain")) {

					if (item.getText() != null) {
						text = item.getText().toString();
					}

				} else if (description.hasMimeType("text/plain")) {
				}
			}
			result.put("type", "text");
			result.put("result", text);
			callback.sendResult(result);
		} catch (JSONException e) {
			callback.sendError(null, "20204", e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * A missing "value" throws and is reported as 10000, an empty one as 10005. The new plain-text
	 * clip, labelled "text", replaces the current clipboard contents.
	 */
	public void setClipboard(JSONObject params) {
		try {
			String value = params.getString("value");
			if (TextUtils.isEmpty(value)) {
				callback.sendError(null, "10005", "Param error, see doc for more info");
				return;
			}
			ClipboardManager clipboard = (ClipboardManager) HybridApplication
					.getInstance().getPageManager().getCurrentActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText("text", value);
			clipboard.setPrimaryClip(data);

			JSONObject result = new JSONObject();
			result.put("result", "success");
			callback.sendResult(result);

		} catch (JSONException e) {
			e.printStackTrace();
			callback.sendError(null, "10000", e.getMessage());
		}
	}

	/**
	 * Rejects a missing or empty url and any scheme other than http or https with 10005. A
	 * malformed URL fails in the inner try and is reported as 10000. The request runs on the
	 * calling thread, and on Android's main thread it fails with NetworkOnMainThreadException,
	 * also reported as 10000.
	 */
	public void fetchUrl(JSONObject params) {
		try {

			if (!params.has("url")) {
				if (callback != null) {
					callback.sendError(null, "10005",
							"Param error, see doc for more info");
				}

				return;
			}

			String url = params.getString("url");
			if (TextUtils.isEmpty(url)) {
				if (callback != null) {
					callback.sendError(null, "10005",
							"Param error, see doc for more info");
				}

				return;
			}

			try {
				URL target = new URL(url);
				String protocol = target.getProtocol();
				if (!"http".equalsIgnoreCase(protocol)
						&& !"https".equalsIgnoreCase(protocol)) {
					if (callback != null) {
						callback.sendError(null, "10005",
								"Param error, see doc for more info");
					}

					return;
				}
				URLConnection conn = target.openConnection();
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				// The whole body is buffered in memory; a 2500-byte body arrives in reads of up to
				// 1024 bytes, for example 1024, 1024 and 452, and the loop ends when read returns
				// -1.
				byte[] temp = new byte[1024];
				int size = 0;
				while (true) {
					try {
						size = in.read(temp);
					} catch (IOException e) {
						in.close();
						throw e;
					}
					if (size <= 0) {
						break;
					}
					result.write(temp, 0, size);
				}
				in.close();

				try {
					JSONObject json_result = new JSONObject();
					// MIMEType is the raw Content-Type header, which may be absent. The body is
					// decoded with the platform default charset by ByteArrayOutputStream.toString.
					json_result.put("MIMEType", conn.getContentType());
					json_result.put("result", result.toString());

					callback.sendResult(json_result);
				} catch (JSONException e) {
					callback.sendError(null, "10000", e.getMessage());
					e.printStackTrace();
				}
			} catch (Exception e) {
				callback.sendError(null, "10000", e.getMessage());
				e.printStackTrace();
			}

		} catch (JSONException e) {
			callback.sendError(null, "10000", e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Delegates only when "image" is present and sends no reply in either case.
	 */
	public void previewImage(JSONObject params) {
		if (params.has("image")) {
			WebImageClickManager.previewImage(params);
		}
	}
	/**
	 * Shows or hides the red badge of a navigation item and notifies the tab bar.
	 * 
	 * @param params
	 */
	public void setBadge(JSONObject params) {
		Activity currentActivity = HybridApplication.getInstance()
				.getPageManager().getCurrentActivity();
		// Both "badgeId" and "type" are required; without them nothing is stored, broadcast or
		// replied, and JSON errors are only logged.
		if (params.has("badgeId") && params.has("type")) {
			try {
				if (params.getString("type").equals("show")) {
					// The suffix key takes the text after the last underscore, so "nav_item_3"
					// sets "showbadge" and "showbadge3" to "nav_item_3"; with no underscore the
					// index is -1 + 1 = 0 and "home" gives "showbadgehome".
					AppConfig.setConfig("showbadge",
							params.getString("badgeId"));
					AppConfig.setConfig(
							"showbadge"
									+ params.getString("badgeId").substring(
											params.getString("badgeId")
													.lastIndexOf("_") + 1),
							params.getString("badgeId"));
					Intent intent = new Intent();
					intent.setAction("change.navi.redpoint");
					LocalBroadcastManager.getInstance(currentActivity)
							.sendBroadcast(intent);
				} else {
					// Any type other than "show" marks the suffix key with "hiden" plus the id and
					// leaves the plain "showbadge" entry unchanged.
					AppConfig.setConfig(
							"showbadge"
									+ params.getString("badgeId").substring(
											params.getString("badgeId")
													.lastIndexOf("_") + 1),
							"hiden" + params.getString("badgeId"));
					// The local broadcast reaches only receivers in this app process that listen
					// for "change.navi.redpoint".
					Intent intent = new Intent();
					intent.setAction("change.navi.redpoint");
					LocalBroadcastManager.getInstance(currentActivity)
							.sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}

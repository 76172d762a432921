/*
 * Sends named events with JSON payloads two ways: as a local broadcast that
 * HybridBroadcastReceiver turns into a Cordova document event in its web view, and as direct calls
 * to in-process listeners registered per event name. addHybridBroadcastListener returns a key of
 * the form "name_id", and removeHybridBroadcastListener parses that key back to find the right
 * listener list. The singleton and the LocalBroadcastManager are lazily created statics.
 * sendHybridBroadcast uses the stored manager without creating it, so getLocalBroadcastManager
 * must have run first.
 */
package com.wellebex.hybrid.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播管理类
 */
public class HybridBroadCast {
	/**
	 * 广播action
	 */
	public static final String HYBRID_BROADCAST_ACTION = "com.wellebex.hybrid.web.broadcast";
	/**
	 * 广播携带的事件
	 */
	public static final String HYBRID_BROADCAST_ACTION_EVENT_DATA = "event_data";
	/**
	 * 事件名称
	 */
	public static final String HYBRID_BROADCAST_ACTION_EVENT_NAME = "event_name";
	/**
	 * Shared by all instances and set by the first getLocalBroadcastManager call; the context
	 * passed to later calls is ignored.
	 */
	private static LocalBroadcastManager mLocalBroadcastManager = null;
	private static HybridBroadCast mInstance = null;
	/**
	 * Maps an event name to its listeners in registration order; created on the first successful
	 * add.
	 */
	private HashMap<String, LinkedList<IHybridBroadcastListener>> mIHybridBroadcastListenerContainers;
	/**
	 * Maps a unique key such as "login_3" to its listener, so a removal finds the exact
	 * registration.
	 */
	private HashMap<String, IHybridBroadcastListener> mIHybridBroadcastListenerMaps;
	
	public static HybridBroadCast getInstance() {
		if (mInstance == null) {
			mInstance = new HybridBroadCast();
		}
		return mInstance;
	}
	
	public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		}
		return mLocalBroadcastManager;
	}
	
	/**
	 * One counter for the whole process, starting at 0 and incremented on each registration, so
	 * every key gets a different suffix.
	 */
	private static long sEventId = 0;
	
	/**
	 * 生成需要唯一id
	 *
	 * @return
	 */
	private static long generateEventId() {
		return sEventId++;
	}
	
	public HybridBroadCast() {
	
	}
	
	/**
	 * 发送广播
	 *
	 * @param eventName
	 * @param eventData
	 */
	public void sendHybridBroadcast(String eventName, JSONObject eventData) {
		// Empty or null names are dropped: nothing is broadcast and no listener is called.
		if (eventName == null || eventName.isEmpty()) {
			return;
		}
		if (eventData == null) {
			eventData = new JSONObject();
		}
		Intent intent = new Intent(HYBRID_BROADCAST_ACTION);
		// The payload travels as a string extra; the receiver parses it back into a JSONObject.
		intent.putExtra(HYBRID_BROADCAST_ACTION_EVENT_DATA, eventData.toString());
		intent.putExtra(HYBRID_BROADCAST_ACTION_EVENT_NAME, eventName);
		mLocalBroadcastManager.sendBroadcast(intent);
		
		//处理回调
		if (mIHybridBroadcastListenerContainers == null) {
			return;
		}
		LinkedList<IHybridBroadcastListener> iHybridBroadcastListeners = mIHybridBroadcastListenerContainers.get(eventName);
		if (iHybridBroadcastListeners == null) {
			return;
		}
		// Iterates over a copy, so a listener can add or remove listeners for the same event
		// during its callback without breaking the loop; all listeners share the same JSONObject
		// instance.
		for (IHybridBroadcastListener iHybridBroadcastListener : new LinkedList<>(iHybridBroadcastListeners)) {
			iHybridBroadcastListener.onMessage(eventName, eventData);
		}
	}
	
	/**
	 * 注册广播事件
	 *
	 * @param eventName       @return
	 * @param iHybridListener
	 */
	public String addHybridBroadcastListener(String eventName, IHybridBroadcastListener iHybridListener) {
		// Null is returned for a missing name or listener; otherwise the returned key is what the
		// caller must keep for removal.
		String result = null;
		if (eventName == null || eventName.isEmpty()) {
			return result;
		}
		if (iHybridListener == null) {
			return result;
		}
		if (mIHybridBroadcastListenerContainers == null) {
			mIHybridBroadcastListenerContainers = new HashMap<>();
		}
		if (mIHybridBroadcastListenerMaps == null) {
			mIHybridBroadcastListenerMaps = new HashMap<>();
		}
		LinkedList<IHybridBroadcastListener> IHybridListeners = mIHybridBroadcastListenerContainers.get(eventName);
		if (IHybridListeners == null) {
			IHybridListeners = new LinkedList<>();
			mIHybridBroadcastListenerContainers.put(eventName, IHybridListeners);
		}
		// Adding the same listener twice stores it twice under two keys, so it is called once per
		// registration.
		IHybridListeners.add(iHybridListener);
		
		// Example: with the counter at 0, registering "pay" returns "pay_0", and a later "login"
		// returns "login_1".
		result = String.format("%s_%d", eventName, generateEventId());
		mIHybridBroadcastListenerMaps.put(result, iHybridListener);
		return result;
		
	}
	
	/**
	 * 移除广播事件
	 *
	 * @param uniqueKey
	 */
	public void removeHybridBroadcastListener(String uniqueKey) {
		// A key without an underscore cannot have come from addHybridBroadcastListener.
		if (uniqueKey == null || uniqueKey.isEmpty() || !uniqueKey.contains("_")) {
			return;
		}
		if (mIHybridBroadcastListenerContainers == null) {
			return;
		}
		if (mIHybridBroadcastListenerMaps == null) {
			return;
		}
		// Splits at the last underscore so names that contain underscores still work: "a_b_7"
		// gives "a_b".
		String eventName = uniqueKey.substring(0, uniqueKey.lastIndexOf("_"));
		IHybridBroadcastListener iHybridBroadcastListener = mIHybridBroadcastListenerMaps.remove(uniqueKey);
		if (iHybridBroadcastListener == null) {
			return;
		}
		LinkedList<IHybridBroadcastListener> IHybridListeners = mIHybridBroadcastListenerContainers.get(eventName);
		if (IHybridListeners == null) {
			return;
		}
		// remove drops only the first equal entry, so a listener registered twice under the same
		// name keeps one entry after one removal.
		if (IHybridListeners.contains(iHybridBroadcastListener)) {
			IHybridListeners.remove(iHybridBroadcastListener);
		}
		
	}
	
	public interface IHybridBroadcastListener {
		public void onMessage(String eventName, JSONObject data);
	}
	
	
	/**
	 * Receiver registered by HybridView that forwards each hybrid broadcast to the page held by
	 * its web view.
	 */
	public static class HybridBroadcastReceiver extends BroadcastReceiver {
		private CordovaWebView webView = null;
		
		public HybridBroadcastReceiver(CordovaWebView webView) {
			this.webView = webView;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals(HYBRID_BROADCAST_ACTION)) {
				return;
			}
			JSONObject eventData = null;
			Bundle bundle = intent.getExtras();
			// Malformed data is logged and then replaced with an empty object below, so the event
			// still fires.
			if (bundle != null && bundle.containsKey(HYBRID_BROADCAST_ACTION_EVENT_DATA)) {
				try {
					eventData = new JSONObject(bundle.getString(HYBRID_BROADCAST_ACTION_EVENT_DATA));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String eventName = intent.getStringExtra(HYBRID_BROADCAST_ACTION_EVENT_NAME);
			if (eventName == null || eventName.isEmpty()) {
				return;
			}
			if (eventData == null) {
				eventData = new JSONObject();
			}
			if (webView != null) {
				// The payload is inlined as a JSON object literal, which JavaScript reads as an
				// expression; the try/catch swallows script errors, for example when cordova is
				// not yet defined.
				String params = eventData.toString();
				// 事件名按JS字符串字面量转义后再拼入脚本
				webView.loadUrl("javascript:try{cordova.fireDocumentEvent(" + JSONObject.quote(eventName) + "," + params + ");" + "}catch(e){}");
			}
		}
	}
}

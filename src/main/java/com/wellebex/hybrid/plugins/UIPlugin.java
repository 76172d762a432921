/*
 * Handles JS actions for the bottom tab bar and the top bar. execute dispatches each action to a
 * helper that reads its arguments and returns an OK result. bottom.switchToTab and getTabItemAt
 * both look up the view registered under the resource name hl_hybrid_tab_host, treating it as a
 * TabBarGroup and a FragmentGroup respectively.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.view.View;

import com.wellebex.hybrid.utils.ResUtil;
import com.wellebex.hybrid.widget.BadgeView;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarGroup;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;

public class UIPlugin extends CordovaPlugin{
	
	/**
	 * Only bottom.switchToTab is matched case-sensitively; the other actions use equalsIgnoreCase.
	 * Unknown actions and switchToTab reply with a plain OK, argument errors reply with
	 * JSON_EXCEPTION, and true is always returned.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		String callbackId = callbackContext.getCallbackId();
		Status status = Status.OK;
		PluginResult result = null;
		try {
			if ("bottom.switchToTab".equals(action)) {
				final int index = args.getInt(0);
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						View view = cordova.getActivity().findViewById(ResUtil.getID(cordova.getActivity(), "hl_hybrid_tab_host"));
						if(view != null && TabBarGroup.class.isInstance(view)) {
							TabBarGroup tabHost = TabBarGroup.class.cast(view);
							// Out-of-range indexes are ignored silently, for example -1, or 5 on a
							// host with 5 children. The caller has already been sent OK.
							if(index > -1 && index < tabHost.getChildCount()) {
								tabHost.setChecked(index);
							}
						}
					}
				});
				
		    } else if ("bottom.setBadgeValue".equalsIgnoreCase(action)) {
		    	result = setBadgeValue(args, callbackId);
		    	
		    } else if ("bottom.hideBadge".equalsIgnoreCase(action)) {
		    	result = hideBadge(args, callbackId);
		    	
		    } else if ("top.setTitle".equalsIgnoreCase(action)) {
		    	result = setTopTitle(args, callbackId);
		    	
		    } else if ("top.hide".equalsIgnoreCase(action)) {
		    	result = hideTop(args, callbackId);
		    	
		    } else if ("top.show".equalsIgnoreCase(action)) {
		    	result = showTop(args, callbackId);
		    }
			
		} catch (JSONException e) {
            e.printStackTrace();
            status = Status.JSON_EXCEPTION;
		}
		if (result == null) {
			callbackContext.sendPluginResult(new PluginResult(status));
			return true;
		}
		callbackContext.sendPluginResult(result);
		return true;
	}
	
	private PluginResult showTop(JSONArray args, String callbackId) {
		PluginResult result = new PluginResult(Status.OK);
		Activity activity = cordova.getActivity();
		return result;
	}
	
	private PluginResult hideTop(JSONArray args, String callbackId) {
		PluginResult result = new PluginResult(Status.OK);
		Activity activity = cordova.getActivity();
		return result;
	}

	private PluginResult setTopTitle(JSONArray args, String callbackId) throws JSONException{
		PluginResult result = new PluginResult(Status.OK);
		Activity activity = cordova.getActivity();
		final String title = args.getString(0);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		return result;
	}
	
	/**
	 * Arguments are [value, tab index]. When no tab item exists at that index, OK is returned
	 * without further work.
	 */
	private PluginResult setBadgeValue(JSONArray args, String callbackId) throws JSONException{
		PluginResult result = new PluginResult(Status.OK);
		final View tabItem = this.getTabItemAt(args.getInt(1));
		if(tabItem == null) {
			return result;
		}
		final String value = args.getString(0);
		Activity activity = cordova.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		return result;
	}
	
	/**
	 * The single argument is the tab index. OK is returned whether or not a badge view is found.
	 */
	private PluginResult hideBadge(JSONArray args, String callbackId) throws JSONException{
		PluginResult result = new PluginResult(Status.OK);
		BadgeView badgeView = getBadgeView(getTabItemAt(args.getInt(0)));
		if(badgeView == null) { 
			return result;
		}
		Activity activity = cordova.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		return result;
	}
	
	/**
	 * Returns the tab host's button at index. Returns null when the view is missing or is not a
	 * FragmentGroup; isInstance is false for null.
	 */
	private View getTabItemAt(int index) {
		Class<FragmentGroup> cls = FragmentGroup.class;
		View view = cordova.getActivity().findViewById(ResUtil.getID(cordova.getActivity(), "hl_hybrid_tab_host"));
		if(!cls.isInstance(view)) {
			return null;
		}
		return cls.cast(view).getRadioButtonAt(index);
	}
	
	final BadgeView getBadgeView(View view) {
		if(view == null) {
			return null;
		}
		return null;
	}
}

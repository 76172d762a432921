/*
 * Bridges JavaScript calls into the native hybrid app. execute routes each action string to the
 * HybridApplication singleton, to the broadcast singleton, or to a String-taking method found by
 * reflection on the current Activity or on the Fragment it hosts. execute sends one PluginResult
 * per call: either the result a branch built, or an empty result carrying a status that the
 * exception handlers may overwrite. Clicked URLs that carry a page template are also intercepted
 * and turned into page opens.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.app.Fragment;

import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.utils.JsonUtils;
import com.wellebex.hybrid.utils.LogUtils;
import com.wellebex.hybrid.utils.StringUtil;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid Core Plugin Class
 *
 */
public class CorePlugin extends CordovaPlugin{

	/**
	 * Returns true for every action, unknown ones included, so Cordova never reports an invalid
	 * action. An unknown action gets an empty OK result.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		Status status = Status.OK;
		String callbackId = callbackContext.getCallbackId();
        HybridApplication app = HybridApplication.getInstance();

        PluginResult result = null;
        try {
            if ("openPage".equals(action)) {
                String path = args.getString(0);
                JSONObject jsonArgs = args.getJSONObject(1);
				app.openPage(path, jsonArgs);
                // The empty result sent at the end then carries NO_RESULT instead of OK.
                status = Status.NO_RESULT;
                
            } else if ("overrideBackbutton".equals(action)) {
            	if(webView != null) {
            		webView.bindButton(true);
            	}
            	
            } else if ("back".equals(action)) {
                Object obj = null;
                // The argument is optional. A JSON null element comes back as JSONObject.NULL,
                // which reaches back() as the string "null" rather than as null.
                if (args.length() > 0) {
                    obj = args.get(0);
                }
                app.back(obj != null ? obj.toString() : null);
                
            } else if ("execMethod".equals(action)) {
				// Uses the same reflective lookup as execMethodForResult, but discards the
				// method's return value and replies NO_RESULT.
				result = execMethodForResult(app, args, Status.NO_RESULT);
				
            } else if ("changeTheme".equals(action)) {
				// no-op
				
            } else if ("switchToTab".equals(action)) {
				final int pageIndex = args.getInt(0);
				final Activity activity = cordova.getActivity();
				// The tab switch is posted to the UI thread, so execute has already sent OK before
				// it runs, and any failure inside it never reaches the callback.
				cordova.getActivity().runOnUiThread(new Runnable(){
					public void run() {
			            app.switchToTab(activity, pageIndex);
			        }
				});
				
            } else if ("getThemes".equals(action)) {
            	// no-op

            } else if ("getCurrentTheme".equals(action)) {
                // no-op

            } else if ("getEncryptValue".equals(action)) {
                String key = args.getString(0);
                // The second argument is the default handed to getEncryptValue. Both arguments are
                // required, so a missing one raises JSONException.
                String defVal = args.getString(1);
                String val = app.getEncryptValue(key,defVal);
                result = new PluginResult(status, val);

            } else if ("saveEncryptValue".equals(action)) {
                String key = args.getString(0);
                String val = args.getString(1);
                String r = app.saveEncryptValue(key,val,args.getString(2));
                result = new PluginResult(status, r);

            } else if ("setEncryptKey1".equals(action)) {
                app.setEncryptKey1(args.getString(0));
                result = new PluginResult(status);

            } else if ("setEncryptKey2".equals(action)) {
                app.setEncryptKey2(args.getString(0));
                result = new PluginResult(status);

            } else if ("readConfig".equals(action)) {
                String key = args.getString(0);
                String val = app.readConfig(key);
                result = new PluginResult(status, val);
                
            } else if ("writeConfig".equals(action)) {
                app.writeConfig(args.getString(0),args.getString(1));
                result = new PluginResult(status);
                
            } else if ("readDataSet".equals(action)) {
                String key = args.getString(0);
                Object ser = app.readDataSet(key, args.getString(1));
                // String.valueOf turns a null data set into the text "null", so JS always receives
                // a string.
                result = new PluginResult(status, String.valueOf(ser));
                
            } else if ("writeDataSet".equals(action)) {
                app.writeDataSet(args.getString(0), args.getString(1), args.getString(2));
                result = new PluginResult(status);
                
            } else if ("execMethodForResult".equals(action)) {
				// Unlike execMethod, this action sends the reflected method's return value back as
				// the payload.
				result = execMethodForResult(app, args, Status.OK);
				
            } else if ("sendHybridBroadcast".equals(action)) {
				result = sendHybridBroadcast(args);
            }
			
        } catch (JSONException e) {
            e.printStackTrace();
            // Missing or mistyped arguments end here and are reported as JSON_EXCEPTION in the
            // empty result below.
            status = Status.JSON_EXCEPTION;
         
        } catch (Exception e) {
            e.printStackTrace();
            // Anything else thrown lands here and is reported as ERROR. That includes exceptions
            // from the app calls and a ClassCastException from execMethodForResult.
            status = Status.ERROR;
        }

        if(result == null) {
            callbackContext.sendPluginResult(new PluginResult(status));
        } else {
            callbackContext.sendPluginResult(result);
        }
        return true;
	}

	/**
	 * Expects [event name, optional JSONObject params]. Only a missing name, or a second argument
	 * that is not an object, yields JSON_EXCEPTION.
	 */
	private PluginResult sendHybridBroadcast(JSONArray args) {
		HybridBroadCast app = HybridBroadCast.getInstance();
		try {
			JSONObject params = args.length() > 1 ? args.getJSONObject(1):null;
			app.sendHybridBroadcast(args.getString(0), params);
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(Status.JSON_EXCEPTION);
		}
		return new PluginResult(Status.OK);
	}

	/**
	 * Finds a public method of this name that takes one String; getMethod also searches inherited
	 * public methods. Returns null when either input is null, when no such method exists (this
	 * case is only logged), or when isFrameworkMethod rejects the match.
	 */
	private Method reflectMethod(Object obj, String methodName) {
		Method method = null;
		if(methodName!=null && obj!=null) {
	        try {
				method = obj.getClass().getMethod(methodName, String.class);
		        if(method != null && isFrameworkMethod(method)) {
		        	method = null;
		        }
		        if(method != null) {
		    		// Allows invoke to succeed even when the declaring class itself is not public.
		    		method.setAccessible(true);
		        }
	        } catch (Exception e) {
	        	LogUtils.d(CorePlugin.class.getName(),
	        			String.format(" method '%s' not found in %s.", methodName, obj.getClass().getName()));
	        }
		} 
		return method;
	}

	/**
	 * True when the declaring class is Activity, Fragment or one of their supertypes. For example,
	 * a method declared on Context gives Context.isAssignableFrom(Activity) == true and is
	 * rejected. One declared on an Activity subclass gives false and is allowed.
	 */
	private static boolean isFrameworkMethod(Method method) {
		Class<?> declaring = method.getDeclaringClass();
		return declaring.isAssignableFrom(Activity.class) || declaring.isAssignableFrom(Fragment.class);
	}
	
	/**
	 * Expects [methodName, params string] and searches the Activity first, then its container
	 * Fragment. When neither has the method, nothing is invoked and returnObj stays null. A
	 * resultCode of NO_RESULT sends no payload. Any other resultCode casts the return value to
	 * JSONObject, so a different return type throws out to execute.
	 */
	private PluginResult execMethodForResult(HybridApplication app, JSONArray args, Status resultCode) {
		PluginResult result = null;
		try {
			String methodName = args.getString(0);
			String params = args.getString(1);
			Object returnObj = null;
			Activity activity = cordova.getActivity();
			Object helper = activity;
			Method method = reflectMethod(helper, methodName);
		    if(method == null && helper instanceof Activity) {
		    	// fall back to the fragment hosted in the activity's container
		    	int containerId = activity.getIntent().getIntExtra("intent_key_fragment_container_id", 0);
		    	Fragment fragment = ((Activity)helper).getFragmentManager().findFragmentById(containerId);
		    	helper = fragment;
		    	method = reflectMethod(helper, methodName);
		    }
		    
		    if(method != null) {
		    	try {
		    		returnObj = method.invoke(helper, params);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    		// An exception inside the invoked method is reported as ERROR, whatever
		    		// resultCode is.
		    		return new PluginResult(Status.ERROR);
		    	}
		    }
		    if(resultCode == Status.NO_RESULT) {
		    	result = new PluginResult(resultCode);
		    } else {
		    	result = new PluginResult(resultCode, (JSONObject)returnObj);
		    }
		} catch (JSONException e) {
			e.printStackTrace();
			// Bad arguments reply with resultCode rather than JSON_EXCEPTION.
			result = new PluginResult(resultCode);
		}
		return result;
	}
	
    /**
     * A URL that parses to JSON with a "template" key opens that page with the optional "args"
     * object. Returning true keeps the WebView from loading the URL. Any other URL returns false
     * and loads normally.
     */
    @Override
    public boolean onOverrideUrlLoading(String url) {
        JSONObject args = StringUtil.urlToJSON(url);
        if (args == null)
            return false;

        String template = JsonUtils.getStr(args, "template");
        if (template == null)
            return false;

        JSONObject params = JsonUtils.getJSON(args, "args");
        HybridApplication.getInstance().openPage(template, params);
        return true;
    }
    
    /**
     * Names the actions treated as synchronous. execMethodForResult and switchToTab are not among
     * them.
     */
    public boolean isSynch(String action) {
        if ("execMethod".equals(action) 
        		|| "openPage".equals(action) 
        		|| "back".equals(action) 
        		|| "readConfig".equals(action) 
        		|| "readDataSet".equals(action) 
        		|| "writeConfig".equals(action) 
        		|| "writeDataSet".equals(action)
        		) {
			return true;
		}
		return false;
    }
}

/*
 * Gives JavaScript three system actions: opening a URL, launching an app preview screen and
 * changing how the current window reacts to the soft keyboard. Each method validates its JSON
 * argument, acts through the current Activity and answers through the plugin callback set
 * beforehand, with "success" as the result. The error codes follow one scheme: 10005 for a missing
 * key and 10000 for an empty or unrecognised value. 10001 means there is no current Activity, and
 * 20204 covers any exception.
 */
package com.wellebex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.HybridCore;

import org.json.JSONObject;

public class SystemJSAPI {

    private IPluginCallback callback = null;
    /**
     * Must be called before the action methods; the bridge does this right after creating the
     * instance.
     */
    public void setPluginCallback(IPluginCallback callback) {
        this.callback = callback;
    }

    public void openUrl(JSONObject object) {
        try {
            // A null object throws on has(), and the catch reports it as 20204.
            if (!object.has("url")) {
                if (callback != null) {
                    callback.sendFailure(null, "10005", "Param error, see doc for more info");
                }
                return;
            }

            final String url = object.getString("url");
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.sendFailure(null, "10000", "Param error, see doc for more info");
                }
                return;
            }

            // If no installed app handles the URI, startActivity throws and the error is reported
            // as 20204.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            HybridApplication.getInstance().getPageManager().getCurrentActivity().startActivity(intent);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "success");
            callback.sendSuccess(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            callback.sendFailure(null, "20204", e.getMessage());
        }
    }

    public void startAppPreview(JSONObject object) {
        try {
            if (!object.has("appId")) {
                if (callback != null) {
                    callback.sendFailure(null, "10005", "Param error, see doc for more info");
                }
                return;
            }


            // appName and appIcon are optional and default to empty strings; only appId must be
            // non-empty.
            final String appId = object.getString("appId");
            final String appName;
            if (object.has("appName")) {
                appName = object.getString("appName");
            } else {
                appName = "";
            }
            final String appIcon;
            if (object.has("appIcon")) {
                appIcon = object.getString("appIcon");
            } else {
                appIcon = "";
            }

            if (TextUtils.isEmpty(appId)) {
                if (callback != null) {
                    callback.sendFailure(null, "10000", "Param error, see doc for more info");
                }
                return;
            }

            // The action string is custom, so only an activity declaring it in an intent filter
            // can receive the three extras.
            Intent intent = new Intent("android.intent.action.startAppPreview");
            intent.putExtra("appId", appId);
            intent.putExtra("appName", appName);
            intent.putExtra("appIcon", appIcon);
            HybridApplication.getInstance().getPageManager().getCurrentActivity().startActivity(intent);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "success");
            if (callback != null) {
                callback.sendSuccess(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.sendFailure(null, "20204", e.getMessage());
            }
        }
    }

    /**
     * 设置窗口输入法模式相关API
     * @param object
     */
    public void setSoftInputMode2(JSONObject object) {
        try {
            if (!object.has("mode")) {
                if (callback != null) {
                    callback.sendFailure(null, "10005", "Param error, see doc for more info");
                }
                return;
            }

            final String mode = object.getString("mode");
            if (TextUtils.isEmpty(mode)) {
                if (callback != null) {
                    callback.sendFailure(null, "10000", "Param error, see doc for more info");
                }
                return;
            }

            // Unlike the other methods, this looks up the Activity through HybridCore and checks
            // it for null, giving 10001 instead of an exception.
            Activity activity = HybridCore.getInstance().getPageManager().getCurrentActivity();
            if (activity == null) {
                if (callback != null) {
                    callback.sendFailure(null, "10001", "System error");
                }
                return;
            }

            // Only "resize", "pan" and "nothing" are accepted, compared case-sensitively, so
            // "Resize" falls to the 10000 branch. The value replaces the window's whole soft input
            // mode, so any state flags set earlier are cleared.
            if (mode.equals("resize")) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else if (mode.equals("pan")) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else if (mode.equals("nothing")) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                if (callback != null) {
                    callback.sendFailure(null, "10000", "Param error, see doc for more info");
                }
                return;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "success");
            callback.sendSuccess(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            callback.sendFailure(null, "20204", e.getMessage());
        }
    }
}

package com.wellebex.cloudroom.JSAPI;

import android.content.Context;
import android.content.Intent;

import com.wellebex.cloudroom.util.CloudRoomUtils;

import org.json.JSONObject;

/**
 * The page's entry to the CloudRoom video call: login (init2, then login2) waits for the agent's
 * call, logout and exit end it. Results reach the page as "videoBroadcastReceiver" broadcasts, as
 * AnyChatJSAPI's do.
 */
public class CloudRoomJSAPI {

    public static CloudRoomJSAPI instance;
    public static Context context;

    private static final String logTag = "cloudroom CloudRoomJSAPI---";

    public static CloudRoomJSAPI getInstance() {
        synchronized (logTag) {
            if (instance == null) {
                instance = new CloudRoomJSAPI();
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        CloudRoomJSAPI.context = context;
    }

    /**
     * data: serverAddr, privAcnt (the user), authAcnt and authPwd (the auth account; none gives the
     * open one).
     */
    public void login(JSONObject data) {
        CloudRoomUtils utils = CloudRoomUtils.getInstance();
        utils.setJsApi(this);
        utils.init2(context);
        CloudRoomUtils.login2(data.optString("serverAddr"), data.optString("privAcnt"), data.optString("authPwd"),
                data.optString("authAcnt"));
    }

    public void logout(JSONObject data) {
        CloudRoomUtils.logout2();
    }

    public void exit(JSONObject data) {
        CloudRoomUtils.getInstance().exit();
    }

    /**
     * Sends a result to the page: state is its code, type its status.
     */
    public void a(String state, String text, int type) {
        Intent intent = new Intent("videoBroadcastReceiver");
        intent.putExtra("resultType", "1");
        intent.putExtra("code", state);
        intent.putExtra("info", text);
        intent.putExtra("status", type + "");
        context.sendBroadcast(intent);
    }
}

/*
 * Passes JavaScript calls to the shared VideoManager and reports results back as broadcasts.
 * startVideo reads the connection fields and a numbered statement text from a JSON object. It then
 * registers this object with VideoManager and asks it to connect. sendError, sendInfo and
 * onDisconnected all send through sendResult, which broadcasts the action "videoBroadcastReceiver"
 * through the static context, so setContext must be called before any of them.
 */
package com.wellebex.obmanychat.JSAPI;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.obmanychat.video.VideoManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnyChatJSAPI {

    public static AnyChatJSAPI instance;
    public static Context context;
    public static String type = "";
    public static String appId = "";

    private static final String logTag = "obmanychat AnyChatJSAPI---";

    /**
     * The null check and the creation both run while holding the lock on logTag, so callers racing
     * on first use all get the same instance.
     */
    public static AnyChatJSAPI getInstance() {
        synchronized (logTag) {
            if (instance == null) {
                instance = new AnyChatJSAPI();
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startVideo(JSONObject data) {

        Log.e("tag", "进入接口。。");

        try {

            type = data.optString("type");
            appId = data.optString("appId");
            final String userName = data.optString("userName");//用户名
            final String userPwd = data.optString("userPwd");//密码
            final String serverIp = data.optString("serverIp");//服务器地址
            final String port = data.optString("port");//服务器端口
            String virtualBox = data.optString("virtual_box");
            JSONArray videoStatement = data.optJSONArray("videoStatement");
            // Joins each statement's state_content with a 1-based prefix and "<br>" between
            // entries; for example, entries "A" and "B" give "1.A<br>2.B". A missing or empty
            // array leaves the text as "".
            int count = 0;
            String videoMess = "";
            if (videoStatement != null && videoStatement.length() > 0) {
                for (int m = 0; m < videoStatement.length(); m++) {
                    JSONObject temp = videoStatement.getJSONObject(m);
                    count++;
                    if (count == 1) {
                        videoMess = count + "." + temp.optString("state_content");
                    } else {
                        videoMess += "<br>" + count + "." + temp.optString("state_content");
                    }
                }
            }

            // Fallback used when parseInt throws, for example when "port" is absent and optString
            // returns "".
            int videoPort = 8906;
            try {
                videoPort = Integer.parseInt(port);
            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoManager videoManager = VideoManager.getInstance();
            videoManager.setJsApi(this);
            videoManager.connect(serverIp, videoPort, userName, userPwd, videoMess, virtualBox);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * The argument is not read; the status in the reply comes from VideoManager.sessionStatus
     * after the disconnect.
     */
    public void onDisconnected(JSONObject data) {

        VideoManager.getInstance().disconnect();
        sendInfo("0", "断开成功");
    }

    public void openVideoPage() {

        try {
            JSONObject data = new JSONObject();
            GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), "gmu://twovideo", data, null);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }

    }

    /**
     * Sends an empty code, status 0 and resultType "0"; sendInfo uses resultType "1".
     */
    public void sendError(String errorMessage) {
        sendResult("", errorMessage, 0, "0");
    }

    /**
     * Maps sessionId to "code", the message to "info" and the status to a string in "status"; the
     * receiver reads these extras.
     */
    public void sendResult(String sessionId, String errorMessage, int result, String type) {

        Intent intent = new Intent("videoBroadcastReceiver");
        intent.putExtra("resultType", type);
        intent.putExtra("code", sessionId);
        intent.putExtra("info", errorMessage);
        intent.putExtra("status", result + "");
        context.sendBroadcast(intent);
    }

    public void sendInfo(String sessionId, String errorMessage) {

        VideoManager videoManager = VideoManager.getInstance();
        int status = videoManager.sessionStatus;
        sendResult(sessionId, errorMessage, status, "1");
    }

}

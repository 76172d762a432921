package com.wellebex.obmbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the video check's results (broadcast "videoBroadcastReceiver" with the extras
 * resultType, code, info and status) to the light web page as the document event
 * "videoBroadcastReceiver" carrying those four values.
 */
public class VideoBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LightSdkWebViewFragment page = LightSdkWebViewFragment.getInstance();
        if (page == null || page.getHyBirdView() == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            for (String key : new String[]{"resultType", "code", "info", "status"}) {
                data.put(key, intent.getStringExtra(key));
            }
        } catch (JSONException e) {
            // keys are never null
        }
        page.getHyBirdView().fireHybridEvent(intent.getAction(), data);
    }
}

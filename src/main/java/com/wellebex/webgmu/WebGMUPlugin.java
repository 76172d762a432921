package com.wellebex.webgmu;

import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.h5update.H5ResourceUpdateSessionManager;
import com.wellebex.hybrid.manager.HybridApplication;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class WebGMUPlugin extends CordovaPlugin {
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) {
        return true;
    }

    @Override
    public boolean onOverrideUrlLoading(final String reUrl) {
        if (reUrl!=null && reUrl.startsWith("gmu://")) {
            //打开gmu页面
            GmuManager.getInstance().openGmu(HybridApplication.getInstance().getPageManager().getCurrentActivity(), reUrl);
            return true;
        } else if(reUrl.startsWith("http")) //内置离线包功能
        {
            // A URL found in an offline package is loaded from the package's local file; any
            // other URL returns false, so the WebView loads it.
            String path=H5ResourceUpdateSessionManager.getInstance().getMatchedPath(reUrl,H5ResourceUpdateSessionManager.DEFAULT_TYPE);
            //该url需要被替换成本地离线包地址
            if(!TextUtils.isEmpty(path)){
                // The matched path's session is released on both outcomes, and before loadUrl when
                // a replacement exists.
                String replaceUrl=H5ResourceUpdateSessionManager.getInstance().getReplaceUrl(path,reUrl);
                if(!TextUtils.isEmpty(replaceUrl)){
                    H5ResourceUpdateSessionManager.getInstance().releaseSession(path);
                    this.webView.loadUrl(replaceUrl);
                    return true;
                }else{
                    H5ResourceUpdateSessionManager.getInstance().releaseSession(path);
                    return false;
                }
            }
            return false;
        }
        // Other schemes, such as file or mailto, return false so the web view handles them itself.
        return false;
    }
}

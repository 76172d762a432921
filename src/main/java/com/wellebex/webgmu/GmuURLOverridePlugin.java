package com.wellebex.webgmu;

import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.h5update.H5ResourceUpdateSessionManager;
import com.wellebex.hybrid.manager.PageManager;

import org.apache.cordova.CordovaPlugin;

public class GmuURLOverridePlugin extends CordovaPlugin {
    @Override
    public boolean onOverrideUrlLoading(final String reUrl) {
        if (reUrl!=null && reUrl.startsWith("gmu://")) {
            //打开gmu页面
            GmuManager.getInstance().openGmu(this.webView.getContext(), reUrl);
            // The extension test lower-cases the URL, so "A.PDF" matches, but "a.pdf?x=1" does
            // not, because the query follows the extension.
            return true;
        }else if(reUrl.toLowerCase().endsWith(".pdf")||reUrl.toLowerCase().endsWith(".doc")
                ||reUrl.toLowerCase().endsWith(".docx")||reUrl.toLowerCase().endsWith(".xls")
                ||reUrl.toLowerCase().endsWith(".xlsx")){
            // When the current page is not a WebGMUFragment nothing happens, yet true is still
            // returned, so the web view does not navigate.
            if(PageManager.getInstance().getCurrentPage() instanceof  WebGMUFragment){
                ((WebGMUFragment)PageManager.getInstance().getCurrentPage()).donwloadFile(reUrl);
            }
            return true;
        }else if(reUrl.startsWith("http")||reUrl.startsWith("gap")||reUrl.startsWith("file"))
        {
            // A URL found in an offline package is loaded from the package's local file.
            String path = H5ResourceUpdateSessionManager.getInstance().getMatchedPath(reUrl, H5ResourceUpdateSessionManager.DEFAULT_TYPE);
            //该url需要被替换成本地离线包地址
            if(!TextUtils.isEmpty(path)){
                // The session for the matched path is released on both outcomes, and before
                // loadUrl on the replacement branch.
                String replaceUrl = H5ResourceUpdateSessionManager.getInstance().getReplaceUrl(path,reUrl);
                if(!TextUtils.isEmpty(replaceUrl)){
                    H5ResourceUpdateSessionManager.getInstance().releaseSession(path);
                    this.webView.loadUrl(replaceUrl);
                    return true;
                }else{
                    H5ResourceUpdateSessionManager.getInstance().releaseSession(path);
                    return false;
                }
            }
            // Unmatched http, https, gap and file URLs return false. https is included because
            // only the "http" prefix is tested.
            return false;
        }
        else {
            if(PageManager.getInstance().getCurrentPage() instanceof  WebGMUFragment){
                ((WebGMUFragment)PageManager.getInstance().getCurrentPage()).loadOtherScheme(reUrl);
            }
            return true;
        }
    }
}

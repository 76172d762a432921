/*
 * Stand-in for the customised Cordova 3.x org.apache.cordova.CordovaChromeClient: opens the file
 * chooser for a page's <input type="file"> (request code 5174, or 5173 for the one-Uri callback)
 * and keeps the page's callback for the host's onActivityResult. It offers no camera capture.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CordovaChromeClient extends WebChromeClient {

    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> valueCallbackForAndroid5;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    /**
     * The page's pending one-Uri file callback, or null.
     */
    public ValueCallback<Uri> getValueCallback() {
        return valueCallback;
    }

    /**
     * The page's pending Uri-array file callback, or null.
     */
    public ValueCallback<Uri[]> getValueCallbackForAndroid5() {
        return valueCallbackForAndroid5;
    }

    /**
     * The photo a camera choice of the chooser took; the stand-in has no camera choice, so null.
     */
    public static Uri getImageContentUri(Context context) {
        return null;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        valueCallback = uploadMsg;
        startChooser(FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        valueCallbackForAndroid5 = filePathCallback;
        startChooser(FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        return true;
    }

    private void startChooser(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        cordova.getActivity().startActivityForResult(Intent.createChooser(pick, null), requestCode);
    }
}

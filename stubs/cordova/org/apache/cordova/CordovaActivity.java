/*
 * Stand-in for the customised Cordova 3.x org.apache.cordova.CordovaActivity: an activity whose
 * app view a hosted HybridView sets.
 */
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity {

    protected CordovaWebView appView;

    public void setAppView(CordovaWebView appView) {
        this.appView = appView;
    }
}

/*
 * Stand-in for Apache Cordova 3.x (customised fork) org.apache.cordova.CordovaInterface: what a
 * web view's host offers its plugins.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /**
     * Starts intent; its result comes back to command's onActivityResult.
     */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /**
     * A message that the web view or a plugin posts to the host.
     */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}

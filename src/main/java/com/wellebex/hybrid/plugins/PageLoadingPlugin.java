/*
 * Shows a cancelable spinner dialog while a page loads. The onPageStarted message replaces any
 * open dialog with a new one, and onPageFinished dismisses it; both share spinnerDialog.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.apache.cordova.CordovaPlugin;

public class PageLoadingPlugin extends CordovaPlugin {
	/**
	 * Loading dialog shown while a page is loading
	 */
	protected ProgressDialog spinnerDialog = null;
	
	@Override
	public Object onMessage(String id, Object data) {
        // Any earlier dialog is dismissed first, so overlapping loads never stack dialogs.
        // Finishing is checked again inside the runnable because the activity may start finishing
        // before the posted code runs.
        if ("onPageStarted".equals(id)) {
           if(spinnerDialog != null) {
        	   spinnerDialog.dismiss();
        	   spinnerDialog = null;
           }
           final Activity activity = cordova.getActivity();
           if(!activity.isFinishing()) {
        	       activity.runOnUiThread(new Runnable() {
        		   public void run() {
        			   if(activity.isFinishing()) {
        				   return;
        			   }
	            	   spinnerDialog = ProgressDialog.show(activity, "", "页面加载中，请稍候...", true, true,
	                           new DialogInterface.OnCancelListener() {
	                          	 @Override
	                           	 public void onCancel(DialogInterface dialog) {
	                              	 spinnerDialog = null;
	                           	 }
	                       	});
        		   }
            	});
           }
        } else if ("onPageFinished".equals(id)) {
            if(spinnerDialog != null) {
          	   spinnerDialog.dismiss();
          	   spinnerDialog = null;
            }
        }
        return null;
	}
}

package com.wellebex.obmbase.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The light web page's loading dialog.
 */
public class DialogTools {

    /**
     * Shows a spinner with message; back cancels it.
     */
    public static ProgressDialog progressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

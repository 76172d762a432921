/*
 * Checks for a newer app version on a background thread. It reads the whole versionUrl response as
 * UTF-8 JSON, compares its "version" with the given or installed version, and posts showUpdate to
 * the main thread when the check calls for it. The dialog's positive button opens installUrl with
 * an ACTION_VIEW intent, and any failure along the way is only logged.
 */
package com.wellebex.obmbase.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.hybrid.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * The app update check: versionUrl answers the newest version {"version", "description"}; when
 * it is newer than the app's, a dialog offers to fetch the package from installUrl.
 */
public class UpdateAppUtil {

    private static final String TAG = "UpdateAppUtil";

    /**
     * version is the app's version to compare, null for the installed one.
     */
    public static void init(final Activity activity, final String version, final String versionUrl, final String installUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(versionUrl).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        // Stops at the end of the stream, where read gives -1.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    final JSONObject latest = new JSONObject(out.toString("UTF-8"));
                    String current = version == null ? BaseTool.getVersionName(activity) : version;
                    // Only a negative result of compareVersions(current, latest) leads to the
                    // dialog; zero or positive does nothing.
                    if (BaseTool.compareVersions(current, latest.optString("version")) < 0) {
                        // The dialog has to be built on the main thread, so it is posted back
                        // through the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdate(activity, latest, installUrl);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "version check failed: " + e);
                }
            }
        }).start();
    }

    private static void showUpdate(final Activity activity, JSONObject latest, final String installUrl) {
        // The check can finish after the user has left the activity, so no dialog is shown on a
        // finishing one.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + latest.optString("version"))
                .setMessage(latest.optString("description"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}

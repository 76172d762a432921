package com.wellebex.winner.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.winner.application.base.WinnerApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers used all over the app.
 */
public class Tool {

    /** Shows text as a short toast; callable from any thread. */
    public static void showToast(final String text) {
        final Context context = WinnerApplication.getInstance();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void w(String text) { showToast(text); }

    public static int dpToPx(float dp) {
        return (int) (dp * WinnerApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int b(float dp) { return dpToPx(dp); }

    /** True for null and for text that is only blanks. */
    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static int toInt(String text, int defaultValue) {
        return BaseTool.parseIntOrDefault(text, defaultValue);
    }

    public static void printLog(String msg) {
        HsLog.debug("winner", msg);
    }

    /** The text of an asset file (UTF-8). */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("asset " + path + " unreadable", e);
        }
    }
}

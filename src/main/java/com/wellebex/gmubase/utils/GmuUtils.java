package com.wellebex.gmubase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.wellebex.hybrid.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the GMU pages: drawables from the assets and dp to pixels.
 */
public class GmuUtils {

    /**
     * The image at path in the assets, or null when it cannot be read.
     */
    public static Drawable loadDrawable(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return Drawable.createFromStream(in, path);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtils.e("GmuUtils", "no drawable " + path);
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

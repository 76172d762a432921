package com.wellebex.webgmu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Shows a page's image full screen (tap closes it); a long press offers to read the QR code in it.
 */
public class WebImageClickManager {

    private static final String TAG = "WebImageClickManager";

    /**
     * params.image: an http(s) or file URL, a file path or a data: URL (base64).
     */
    public static void previewImage(JSONObject params) {
        final Activity activity = PageManager.getInstance().getCurrentActivity();
        // optString never returns null, so loadBitmap's prefix checks never see null.
        final String image = params.optString("image");
        // The dialog and its views are built on the UI thread, so callers on any thread can use
        // previewImage.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(activity, image);
            }
        });
    }

    private static void show(final Activity activity, final String image) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView view = new ImageView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag is null until loading finishes or if it failed, and the menu then
                // reports that no code was found.
                showMenu(activity, (Bitmap) view.getTag());
                return true;
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // The network or file read runs off the UI thread; only setting the result is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(image);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is set too so the long-press handler can reach the bitmap; a
                        // null bitmap leaves the view empty.
                        view.setTag(bitmap);
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap loadBitmap(String image) {
        try {
            if (image.startsWith("data:")) {
                // Decodes everything after the first comma as base64; with no comma, indexOf gives
                // -1, so the whole string is decoded.
                byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // The "http" prefix covers https too.
            if (image.startsWith("http") || image.startsWith("file:")) {
                InputStream in = new URL(image).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            }
            // Anything else is taken as a local path; decodeFile yields null when it cannot read
            // one.
            return BitmapFactory.decodeFile(image);
        } catch (Exception e) {
            LogUtils.e(TAG, "cannot load " + image + ": " + e);
            // Any failure ends up as a null bitmap, not a crash.
            return null;
        }
    }

    private static void showMenu(final Activity activity, final Bitmap bitmap) {
        final Dialog menu = new Dialog(activity, R.style.CustomDialog);
        menu.setContentView(R.layout.custom_dialog);
        ListView list = (ListView) menu.findViewById(R.id.lv_dialog);
        list.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_dialog, new String[]{"识别图中二维码"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu.dismiss();
                String text = bitmap == null ? null : decodeQRCode(bitmap);
                if (text == null) {
                    Toast.makeText(activity, "未识别到二维码", Toast.LENGTH_SHORT).show();
                } else if (text.startsWith("gmu://")) {
                    GmuManager.getInstance().openGmu(activity, text);
                } else {
                    Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                }
            }
        });
        menu.show();
    }

    /**
     * The text of the QR code in bitmap, or null when there is none.
     */
    static String decodeQRCode(Bitmap bitmap) {
        try {
            // MultiFormatReader without hints tries every format it supports, so text from other
            // barcode kinds is returned as well; ReaderException means no code was found.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}

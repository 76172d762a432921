/*
 * Converts an Android bitmap, or an image file decoded from a path, into the one-byte-per-pixel
 * greyscale array that ZXing's LuminanceSource works from. The constructor converts every pixel
 * once. getRow copies a single row out of that array, and getMatrix returns the whole array.
 */
package com.wellebex.webgmu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

public final class RGBLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public RGBLuminanceSource(String bmpPath) {
        this(RGBLuminanceSource.decodeBitmap(bmpPath));
    }

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels        = new int[width * height];

        // getPixels fills the array row by row as packed ARGB ints with a stride of width; alpha
        // is never read below.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        //we will keep luminances as one byte
        luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Non-grey pixels become (r + 2g + b) / 4; for example, r=200, g=100, b=0 gives
                // 400 >> 2 = 100. The sum is at most 1020, so the result stays in 0..255, and
                // values above 127 are stored as negative bytes by the cast.
                int pixel   = pixels[offset + x];
                int r       = (pixel >> 16) & 0xff;
                int g       = (pixel >> 8) & 0xff;
                int b       = pixel & 0xff;
                //calculate luminance cheaply
                if (r == g && g == b) {
                    //Image is already greyscale, so pick any channel.
                    luminances[offset + x] = (byte) r;
                } else {
                    //Calculate luminance cheaply, favoring green.
                    luminances[offset + x] = (byte) ((r + g + g + b) >> 2);

                }
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A null or too-short buffer is replaced; a longer one is reused, and its bytes past width
        // are left untouched.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y starts at y * width, so for a width of 100, row 2 copies indices 200 to 299.
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // The internal array itself is returned, so writes by the caller change this source.
        return luminances;
    }

    private static Bitmap decodeBitmap(String path) {
        //decode bitmap (very simple function)
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return bitmap;
        } else {
            return null;
        }

    }

}

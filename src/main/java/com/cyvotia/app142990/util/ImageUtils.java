/*
 * Scales bitmaps to sizes given in dp, using the device density from SystemManager, and loads
 * bitmaps from files or streams. getAsThumbnail fits the image into a box while keeping its aspect
 * ratio. resizeDIP scales to the exact converted size. Both end in resize.
 */
package com.cyvotia.app142990.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.cyvotia.app142990.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Convenience functions for image manipulation
 */
public final class ImageUtils {

    public static final Bitmap getAsThumbnail(
                    Bitmap bmp,
                    int width,
                    int height) {

        float density = 1;
        int oWidth;
        int oHeight;

        oWidth = bmp.getWidth();
        oHeight = bmp.getHeight();
        // Without display metrics, density stays 1 and the bitmap's raw pixel size is used.
        if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
            density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            oWidth = bmp.getScaledWidth(SystemManager
                    .getInstance()
                    .getDeviceSystem()
                    .getDisplayMetrics());
            oHeight = bmp.getScaledHeight(SystemManager
                    .getInstance()
                    .getDeviceSystem()
                    .getDisplayMetrics());
        }
        int newWidth;
        int newHeight;

        newWidth = (int)Math.ceil((float)width * density);
        newHeight = (int)Math.ceil((float)height * density);

        // keep the aspect ratio of the original
        float oRatio = (float)oWidth / oHeight;
        // Example: a 100x100 dp box at density 2 becomes 200x200. A 400x200 bitmap has ratio 2, so
        // the height becomes 100 and the result is 200x100. A 200x400 bitmap has ratio 0.5, which
        // gives 100x200. A square bitmap keeps the full box.
        if (oWidth > oHeight) {
            newHeight = (int)(newHeight / oRatio);
        } else if (oHeight > oWidth) {
            newWidth = (int)(newWidth * oRatio);
        }

        bmp = resize(bmp, newWidth, newHeight);
        return bmp;
    }

    public static final Bitmap resizeDIP(
                    Bitmap bmp,
                    int width,
                    int height) {
        DisplayMetrics metrics = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();

        float density = metrics.density;

        // Rounds up: 11 dp at density 1.5 is 16.5, which becomes 17 pixels.
        width = (int)Math.ceil((float)width * density);
        height = (int)Math.ceil((float)height * density);

        bmp = resize(bmp, width, height);

        return bmp;
    }

    public static final Bitmap resize(
                    Bitmap bmp,
                    int width,
                    int height) {
        // Passing true asks for filtering, which gives smoother results when scaling.
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    public static final Bitmap load(File file) throws IOException {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            // A missing file returns null without throwing.
            if (file.exists()) {
                in = new FileInputStream(file);
                bmp = load(in);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return bmp;
    }

    public static final Bitmap load(InputStream in) {
        // decodeStream returns null when the data cannot be decoded.
        return BitmapFactory.decodeStream(in);
    }
}

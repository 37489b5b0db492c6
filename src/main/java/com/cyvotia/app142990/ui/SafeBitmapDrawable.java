/*
 * Keeps its own reference to the bitmap so that drawing can be skipped once the bitmap is null or
 * recycled. Callers can also recycle the bitmap or ask whether it is recycled.
 */
package com.cyvotia.app142990.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bmp;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);

        bmp = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // check bmp not null & isRecycled
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }

    /**
     * A null bitmap counts as recycled.
     */
    public boolean isRecycled() {
        return bmp == null || bmp.isRecycled();
    }

    /**
     * The reference is kept, so later draw calls see isRecycled and skip drawing.
     */
    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }
}

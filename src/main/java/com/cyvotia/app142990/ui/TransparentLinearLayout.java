/*
 * Applies a stored alpha to the layout's background before each child draw pass. The value comes
 * from XML or from the setter.
 */
package com.cyvotia.app142990.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app142990.R;

public class TransparentLinearLayout extends LinearLayout {

    /**
     * Passed to Drawable.setAlpha, whose range is 0 (clear) to 255 (opaque); the setter does no
     * clamping.
     */
    private int alpha = 255;

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the XML constructor reads the attribute; the one-argument constructor keeps 255.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
        // The default is 255, which is fully opaque.
        alpha = a.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);
        a.recycle();
    }

    public final int getBackgroundAlpha() {
        return alpha;
    }

    /**
     * Does not invalidate the view, so the new value shows on the next draw pass.
     */
    public final void setBackgroundAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Set on every pass, so the background alpha follows the field even if the background
        // drawable is replaced.
        if (getBackground() != null) {
            getBackground().setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }

}

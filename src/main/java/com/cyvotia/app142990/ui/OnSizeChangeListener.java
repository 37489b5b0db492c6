/*
 * Callback type that receives a view's new width and height along with its previous ones.
 */
package com.cyvotia.app142990.ui;

import android.view.View;

public abstract class OnSizeChangeListener {

    public abstract void onSizeChanged(
                    View v,
                    int w,
                    int h,
                    int oldw,
                    int oldh);

}

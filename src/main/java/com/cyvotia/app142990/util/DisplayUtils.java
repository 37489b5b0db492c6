package com.cyvotia.app142990.util;

import com.cyvotia.app142990.SystemManager;

/**
 * Utilities around display sizing, etc.
 */
public class DisplayUtils {

    /**
     * Multiplies by density, so it turns dp into pixels. For example, 10 at density 1.5 gives 15.
     * The fraction is truncated.
     */
    public static int dipToPixels(int dip) {
        int px;
        if (dip != 0) {
            float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            px = (int)(dip * density);
        } else {
            px = dip;
        }
        return px;
    }

}

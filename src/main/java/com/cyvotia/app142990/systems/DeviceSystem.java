/*
 * At create, takes a snapshot of the default display's metrics and keeps the context's Resources.
 * Both getters return null until create has run. After that they keep returning the values taken
 * then, and the metrics are not refreshed later.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceSystem extends BaseSystem {

    private DisplayMetrics displayMetrics;
    private Resources resources;

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displayMetrics);
        resources = context.getResources();
    }

    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public final Resources getResources() {
        return resources;
    }
}

/*
 * Ties the app lifecycle to the Flurry analytics agent. onStart opens a Flurry session with the ID
 * from the sys config property flurry.id, onStop ends it, and reportError forwards exceptions.
 * Each of these first checks flurry.enabled (default true) and does nothing while the sys config
 * is not loaded.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.config.SystemConfig;
import com.cyvotia.app142990.util.ErrorUtils;
import com.flurry.android.FlurryAgent;

public final class AnalyticsSystem extends BaseSystem {

    private String flurryId;

    public AnalyticsSystem() {
        flurryId = null;
    }

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        getFlurryId();
    }

    public final void reportError(final Throwable e) {
        if (isEnabled()) {
            // The message serves as the error ID, and a null message falls back to the class name,
            // so a NullPointerException with no message is reported as "NullPointerException".
            String errorId = e.getMessage();
            if (errorId == null) {
                errorId = e.getClass().getSimpleName();
            }
            FlurryAgent.onError(errorId, ErrorUtils.stackTraceToString(e,255), e.getClass().getSimpleName());
        }
    }

    @Override
    public void onStart(final Context context) throws Exception {
        super.onStart(context);
        if (isEnabled()) {
            FlurryAgent.onStartSession(context, getFlurryId());
        }
    }

    @Override
    public void onStop(final Context context) throws Exception {
        super.onStop(context);
        if (isEnabled()) {
            FlurryAgent.onEndSession(context);
        }
    }

    private final String getFlurryId() {
        // Cached after the first non-null read, and a null result is read again on the next call.
        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
        }
        return flurryId;
    }

    private final boolean isEnabled() {
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        // Without a loaded sys config, analytics counts as disabled.
        return sysConfig != null ? sysConfig.getBooleanProperty("flurry.enabled", true) : false;
    }
}

/*
 * Base for app systems that runs create and destroy at most once per cycle. onCreate runs
 * doOnCreate only while the system is not created, onDestroy runs doOnDestroy only after a create,
 * and the other lifecycle hooks do nothing unless overridden.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {

    boolean created;

    public BaseSystem() {
        created = false;
    }

    public final void onCreate(final Context context) throws Exception {
        if (!created) {
            doOnCreate(context);
            // The flag is set only after doOnCreate returns, so a create that throws is tried
            // again on the next onCreate.
            created = true;
        }
    }

    protected abstract void doOnCreate(final Context context) throws Exception;

    public final void onDestroy(final Context context) throws Exception {
        if (created) {
            // Cleared before doOnDestroy, so a destroy that throws is not run again.
            created = false;
            doOnDestroy(context);
        }
    }

    public void onStart(final Context context) throws Exception {}

    public void onStop(final Context context) throws Exception {}

    public void onPause(final Context context) throws Exception {}

    public void onResume(final Context context) throws Exception {}

    protected void doOnDestroy(final Context context) throws Exception {}

}

/*
 * Provides a storage manager, chosen once by platform level: the API 8 variant when SDK_INT is
 * above 7, otherwise the older one.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app142990.storage.ExternalStorageManager;
import com.cyvotia.app142990.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app142990.storage.IStorageManager;

public final class StorageSystem extends BaseSystem {

    private IStorageManager manager;

    @Override
    protected void doOnCreate(Context ctx) throws Exception {
        // An existing manager is kept, so calling doOnCreate again does not replace it.
        if (manager == null) {
            // use the API 8 storage manager on API 8 and above
            if (Build.VERSION.SDK_INT > 7) {
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }
    }

    @Override
    protected void doOnDestroy(Context ctx) throws Exception {
        // After this, getManager returns null until doOnCreate runs again.
        this.manager = null;
    }

    public IStorageManager getManager() {
        return manager;
    }

}

/*
 * Returns the context's internal cache directory and tries to create it if it is absent.
 */
package com.cyvotia.app142990.storage;

import android.content.Context;

import com.cyvotia.app142990.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {

    public File getAppStoragePath(Context context) {
        File path = context.getCacheDir();
        // A failed mkdirs is only logged, and the path is returned either way.
        if (!path.exists()) {
            if (!path.mkdirs()) {
                LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
            }
        }
        return path;
    }
}

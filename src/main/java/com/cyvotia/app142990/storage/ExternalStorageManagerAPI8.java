package com.cyvotia.app142990.storage;

import android.content.Context;

import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.StorageUtils;

import java.io.File;

/**
 * Uses Context.getExternalCacheDir, available from API level 8, instead of building the path by
 * hand.
 */
public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                // getExternalCacheDir can return null, which the branches below send to the
                // fallback.
                path = context.getExternalCacheDir();
                if (path != null && !path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        // The fallback here is ExternalStorageManager's version, which tries the
                        // hand-built external path before the internal cache; it only looks when
                        // no path is set.
                        path = null;
                        path = super.getAppStoragePath(context);
                    }
                } else {
                    if (path == null) {
                        path = super.getAppStoragePath(context);
                    }
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }
        return path;
    }
}

/*
 * Chooses the app's cache directory on external storage, under Android/data/<package>/cache/, and
 * keeps that choice in path. When external storage is unavailable, or the directory cannot be
 * created, it falls back to the parent class's internal cache directory. Later calls reuse the
 * first result even if the storage state changes.
 */
package com.cyvotia.app142990.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

    /**
     * Protected so that subclasses share the same remembered path.
     */
    protected File path = null;

    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                if (!path.exists() && !path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        path = super.getAppStoragePath(context);
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }
        return path;
    }
}

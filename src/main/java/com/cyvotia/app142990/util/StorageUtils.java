package com.cyvotia.app142990.util;

import android.os.Environment;

/**
 * Convenience methods around storage.
 */
public final class StorageUtils {

    /**
     * Only MEDIA_MOUNTED counts as available. A read-only mount returns false.
     */
    public static final boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        boolean mExternalStorageWriteable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }

        return mExternalStorageWriteable;
    }
}

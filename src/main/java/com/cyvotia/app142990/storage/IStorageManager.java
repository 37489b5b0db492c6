/*
 * Declares how a storage manager supplies the app's storage directory.
 */
package com.cyvotia.app142990.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {

    File getAppStoragePath(Context context);


}

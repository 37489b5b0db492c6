package com.cyvotia.app142990.cache.store;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.ICacheable;
import com.cyvotia.app142990.cache.TTLCache;

import java.io.File;

/**
 * A cache store that operates using filename as the filename of the file within
 * the app storage directory and reads and writes a list of objects that
 * extend the {@link IPersistable} interface.
 * 
 * @param <K>
 * @param <T>
 * 
 * @see File
 */
public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> extends DiskCacheStore<K, T, C>{

	/**
	 * filename is relative to the app storage path returned below.
	 */
	public AndroidCacheStore(String filename){
		super(filename);
	}

	/**
	 * @return the app storage path
	 */
	public File getStorePath(Context context){
		return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
	}
}

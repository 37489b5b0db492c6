/*
 * Contract for moving a whole TTL cache to and from a backing store; DiskCacheStore's restore
 * clears the cache before filling it.
 */
package com.cyvotia.app142990.cache.store;

import android.content.Context;

import com.cyvotia.app142990.cache.ICacheable;
import com.cyvotia.app142990.cache.TTLCache;

public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>>{
	public void restore(Context context, C cache) throws Exception;

	/**
	 * @param context
	 * @param cache
	 * @throws Exception
	 */
	public void save(Context context, C cache) throws Exception;
}

package com.cyvotia.app142990.cache;

import android.content.Context;

/**
 * Interface which defines the registration and eviction handling for Cache
 * entries.
 *
 * @param <K> Type of the entry key.
 */
public interface ICacheable<K extends Comparable<K>>
{
    /** @return The unique key associated with the Cacheable entry. */
    K getKey();

    /**
     * @return The size of the item in memory, in bytes, so that the cache can
     * evaluate space in its datastore.
     */
    long getSizeInBytes( Context context );

    /** Called when the item is obtained from the cache.
     *
     * @param context
     * @return True, if successful.
     */
    boolean onGet( Context context );

    /** Called when item is added into the cache.
     *
     * @param context
     * @param key
     * @return True, if successful.
     */
    boolean onPut( Context context, final K key );

    /**
     * Performs the cleanup work for clearing this item out of cache.
     * @param context
     * @param forced
     */
    boolean onRemove( Context context, boolean forced );
}

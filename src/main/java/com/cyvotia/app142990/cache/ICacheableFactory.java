package com.cyvotia.app142990.cache;

/**
 * Creates cache entries for a given key.
 * 
 */
public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>>
{
    /**
     * Builds the cache entry for the given key when it is not yet cached.
     */
    E create( final K key );
}

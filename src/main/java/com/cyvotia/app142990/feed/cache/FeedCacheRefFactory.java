/*
 * Builds a new FeedCacheRef whose URL is the key, already attached to the given cache so it can
 * load through that cache's feed provider.
 */
package com.cyvotia.app142990.feed.cache;

import com.cyvotia.app142990.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory <String, FeedCacheRef>{
    private FeedCache feedCache;
    
    public FeedCacheRefFactory(FeedCache feedCache) {
        this.feedCache = feedCache;        
    }

    public FeedCacheRef create(String key) {        
        final FeedCacheRef ref = new FeedCacheRef();
        ref.setUrl(key);
        ref.setCache(feedCache);
        return ref;
    }
    
    
}

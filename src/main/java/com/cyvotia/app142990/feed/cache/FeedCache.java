/*
 * Caches feed references by string key, sizing itself from system configuration properties and
 * attaching each stored reference to itself so the reference can reach the shared feed provider
 * when it loads. The constructor reads the entry counts (defaults 1 and 200). init then applies
 * the TTL, a byte limit and the reap cycle. setFeedProvider supplies the provider that the
 * references read through.
 */
package com.cyvotia.app142990.feed.cache;

import android.content.Context;

import com.cyvotia.app142990.cache.async.AsyncTTLCache;
import com.cyvotia.app142990.config.SystemConfig;
import com.cyvotia.app142990.feed.provider.FeedProvider;
import com.cyvotia.app142990.util.StorageUtils;

public class FeedCache extends AsyncTTLCache <String, FeedCacheRef> {
    private FeedProvider feedProvider;
    
    public FeedCache(final Context context) {            
        super(context, SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
    }
    public final FeedProvider getFeedProvider() {
        return feedProvider;
    }

    public final void setFeedProvider(FeedProvider feedProvider) {
        this.feedProvider = feedProvider;
    }
    @Override
    public void init(final Context context) {
        super.init(context);
        // Absent properties fall back to -1 here and for the reap cycle below.
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));        
        // The byte limit comes from a separate property depending on external storage, though both
        // default to 5 * 1024 * 1024 = 5,242,880 bytes.
        if (StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));        
    }        
    @Override
    public boolean put(final String strKey, final FeedCacheRef object) {
    	// Attaching the cache before storing lets the reference's loaders call getFeedProvider
    	// through it; a reference with no cache cannot load.
    	object.setCache(this);
        return super.put(strKey, object);
    }
    @Override
    public boolean put(final String strKey, final FeedCacheRef object, final long ttl) {
    	object.setCache(this);
        return super.put(strKey, object, ttl);
    }    
    protected boolean ignoreLastResult(){
    	return true;
    }
}

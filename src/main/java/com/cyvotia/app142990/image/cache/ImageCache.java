/*
 * Caches ImageCacheRef entries keyed by image URL on top of AsyncTTLCache, with capacities,
 * lifetime and reap period read from SystemConfig. init must run to apply the lifetime, byte limit
 * and reap settings. Each put links the entry back to this cache so that its network load can
 * reach the ImageProvider set here.
 */
package com.cyvotia.app142990.image.cache;

import android.content.Context;

import com.cyvotia.app142990.cache.async.AsyncTTLCache;
import com.cyvotia.app142990.config.SystemConfig;
import com.cyvotia.app142990.image.provider.ImageProvider;
import com.cyvotia.app142990.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef>
{
    /**
     * Without a provider, each entry's network load returns RESULT_FAIL_NO_PROVIDER.
     */
    private ImageProvider imageProvider;
    
    public ImageCache(Context context)
    {
        super(context,
              SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1),
              SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
    }
    
    
    @Override
    public final void init(Context context)
    {
        super.init(context);
        
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 600000L)); // Default 10 minutes

        // Separate config keys let the byte limit differ when external storage is present; both
        // default to the same 5242880 bytes.
        if (StorageUtils.isExternalStorageAvailable())
        {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5242880L)); // Default 5MB
        }
        else
        {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5242880L)); // Default 5MB
        }
        
        // The reap cycle defaults to 60000 ms, one minute.
        setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60000L));
    }

    public final ImageProvider getImageProvider()
    {
        return imageProvider;
    }

    public final void setImageProvider(ImageProvider imageProvider)
    {
        this.imageProvider = imageProvider;
    }


    @Override
    public boolean put(String strKey, ImageCacheRef object)
    {
        // The link is set before the insert because ImageCacheRef.loadFromProvider dereferences
        // its cache to find the provider.
        object.setCache(this);
        return super.put(strKey, object);
    }


    @Override
    public boolean put(String strKey, ImageCacheRef object, long ttl)
    {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }
}

/*
 * Creates ImageCacheRef entries for ImageCache keyed by image URL. Each thumbnail is sized from
 * the image.thumbnail.width and image.thumbnail.height settings, 100 by 100 by default, and each
 * ref is linked to the cache so its network load can reach the cache's ImageProvider.
 */
package com.cyvotia.app142990.image.cache;

import com.cyvotia.app142990.cache.ICacheableFactory;
import com.cyvotia.app142990.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef>
{
    private ImageCache imageCache;
    
    
    public ImageCacheRefFactory(ImageCache imageCache)
    {
        this.imageCache = imageCache;
    }
    

    @Override
    public ImageCacheRef create(String key)
    {
        // Create a reference to the image at the given url.
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(key);

        ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
        ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));

        ref.setCache(imageCache);
        
        return ref;
    }
}

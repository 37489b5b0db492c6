/*
 * Builds and owns the image and feed caching pipelines. For each kind, an HttpClient downloader
 * and a URL downloader share one size cap and are wrapped in a FallbackDownloader. That downloader
 * feeds a provider, and the provider feeds a cache; the feed provider also gets a
 * CyvoTiaFeedReader. Two AndroidCacheStore objects restore the caches at the end of create and
 * save them at destroy. Pause and resume are passed to both caches, and destroy tears down the
 * caches and then the providers.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.cache.store.AndroidCacheStore;
import com.cyvotia.app142990.config.SystemConfig;
import com.cyvotia.app142990.feed.FeedReader;
import com.cyvotia.app142990.feed.cache.FeedCache;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app142990.feed.provider.FeedProvider;
import com.cyvotia.app142990.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app142990.image.cache.ImageCache;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.image.cache.ImageCacheRefFactory;
import com.cyvotia.app142990.image.provider.ImageProvider;
import com.cyvotia.app142990.net.FallbackDownloader;
import com.cyvotia.app142990.net.HttpClientDownloader;
import com.cyvotia.app142990.net.IDownloader;
import com.cyvotia.app142990.net.URLDownloader;

public final class CacheSystem extends BaseSystem {

    private IDownloader imageDownloader;
    private IDownloader feedDownloader;

    private ImageCache imageCache;
    private FeedCache feedCache;

    private ImageProvider imageProvider;
    private FeedProvider feedProvider;

    /**
     * The stores are named feed.cache and image.cache. Both stores and caches stay null until
     * doOnCreate runs, so save and restore need it to have run first.
     */
    private AndroidCacheStore<String, FeedCacheRef, FeedCache> feedStore;
    private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

    @Override
    protected void doOnCreate(final Context context) throws Exception {

        HttpClientDownloader httpClientImageDL = new HttpClientDownloader(context);
        HttpClientDownloader httpClientFeedDL = new HttpClientDownloader(context);

        URLDownloader imageUrlDL = new URLDownloader(context);
        URLDownloader feedUrlDL = new URLDownloader(context);

        // The cap defaults to 5 * 1024 * 1024 = 5242880 bytes when the property is missing.
        httpClientImageDL.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        httpClientFeedDL.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));

        // Each URL downloader copies the cap of its HttpClient partner, so both downloaders in a
        // pair enforce the same limit.
        imageUrlDL.setMaxDataSizeBytes(httpClientImageDL.getMaxDataSizeBytes());
        feedUrlDL.setMaxDataSizeBytes(httpClientFeedDL.getMaxDataSizeBytes());

        // The HttpClient downloader is passed as the first constructor argument and the URL
        // downloader as the second.
        imageDownloader = new FallbackDownloader(httpClientImageDL, imageUrlDL);
        feedDownloader = new FallbackDownloader(httpClientFeedDL, feedUrlDL);

        // The downloaders are initialised before providers are built on them.
        imageDownloader.init(context);
        feedDownloader.init(context);

        imageProvider = new ImageProvider(imageDownloader);

        imageCache = new ImageCache(context);
        imageCache.setImageProvider(imageProvider);
        // The ref factory is given the cache it belongs to, and maxAttempts defaults to 5.
        imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
        imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        // init runs only after the provider, the factory and the attempt limit are set.
        imageCache.init(context);

        FeedReader feedReader = new CyvoTiaFeedReader();
        feedProvider = new FeedProvider(feedReader, feedDownloader);

        feedCache = new FeedCache(context);
        feedCache.setFeedProvider(feedProvider);
        feedCache.setObjectFactory(new FeedCacheRefFactory(feedCache));
        feedCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("feed.cache.maxAttempts", 5));
        feedCache.init(context);
        feedStore = new AndroidCacheStore<String, FeedCacheRef, FeedCache>("feed.cache");
        imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");

        // Restore runs last, once both caches and both stores exist. A failure here propagates out
        // of doOnCreate, so BaseSystem leaves the system not created.
        restore(context);
    }

    @Override
    protected void doOnDestroy(final Context context) throws Exception {
        // BaseSystem calls this only after a completed create.
        save(context);
    }

    @Override
    public void onPause(final Context context) throws Exception {
        // The null checks let pause and resume arrive before create without failing.
        if (imageCache != null) {
            imageCache.pause();
        }
        if (feedCache != null) {
            feedCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public void onResume(final Context context) throws Exception {
        if (imageCache != null) {
            imageCache.resume();
        }
        if (feedCache != null) {
            feedCache.resume();
        }
        super.onResume(context);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }

    public final FeedCache getFeedCache() {
        return feedCache;
    }

    public final void save(final Context context) throws Exception {
        feedStore.save(context, feedCache);
        imageStore.save(context, imageCache);
    }

    public final void restore(final Context context) throws Exception {
        feedStore.restore(context, feedCache);
        imageStore.restore(context, imageCache);
    }

    /**
     * Unlike doOnDestroy, this does not save. It destroys both caches and then both providers, and
     * skips any part that create never built.
     */
    public final void destroy(final Context context) throws Exception {
       if (imageCache != null) {
            imageCache.destroy(context);
        }
        if (feedCache != null) {
            feedCache.destroy(context);
        }

        if (feedProvider != null) {
            feedProvider.destroy(context);
        }

        if (imageProvider != null) {
            imageProvider.destroy(context);
        }

    }

}

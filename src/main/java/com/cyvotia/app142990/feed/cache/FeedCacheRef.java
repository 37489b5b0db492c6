/*
 * Holds one cached feed, keyed by its URL, and loads it either from a local file or from the
 * owning cache's feed provider, returning integer codes from the cache's Result class. Both
 * loaders reach the provider through the cache field, so setCache, done by FeedCache.put or
 * FeedCacheRefFactory, has to happen first. A parsed or fetched feed counts as a success only when
 * it has at least one entry. onRemove drops the in-memory feed, and save writes nothing and
 * reports success.
 */
package com.cyvotia.app142990.feed.cache;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.cache.remote.RemoteCachePersistable;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.feed.provider.FeedProviderResult;
import com.cyvotia.app142990.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class FeedCacheRef extends RemoteCachePersistable {
	/**
	 * Section name copied in by FeedLoadCallBack on a successful load, and read back when building
	 * the status title.
	 */
	private String title;
    private Feed feed;
    private FeedCache cache;
    
    public Feed getFeed() {
        return feed;
    }    
    @Override
    public boolean isDataLoaded(Context context) {
        // Only a non-null feed is checked here, so a feed with no entries still reads as loaded.
        return feed != null;
    }        
    @Override
    public boolean onRemove(final Context context, final boolean hardExpire) {
        // Clearing the feed first makes isDataLoaded report false once the entry is removed.
        this.feed = null;
        return super.onRemove(context, hardExpire);
    } 
    @Override
    public boolean save(final Context context) throws Exception {
        return true;
    } 
    
    // Result codes are bit flags decoded by the cache's Result class
    @Override
    protected <T> int loadFromLocalStore(final Context context, final ICallback<T> callback) {
        final File file = this.getFile(context);  
        LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The stream is parsed by the provider's reader; if the cache or provider is
                // missing, the resulting exception falls into the generic catch and yields
                // RESULT_FAIL_UNKNOWN.
                feed = cache.getFeedProvider().getReader().read(fis);
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    int retVal = Result.RESULT_SUCCESS_FILE;
                    // feed.max.life is compared in milliseconds against the file's modification
                    // time; with 3,600,000 and a file written two hours ago, diff is 7,200,000, so
                    // the result becomes RESULT_SUCCESS_EXPIRED, while zero or the default -1
                    // skips the check.
                    final long maxAge = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1L);
                    if (maxAge > 0) {
                        final long ts = file.lastModified();
                        final long diff = System.currentTimeMillis() - ts;
                        if (diff > maxAge) {
                            // stale local copy
                            retVal = Result.RESULT_SUCCESS_EXPIRED; 
                        }
                    }
                    return retVal;
                }
                // An empty or entry-less feed is reported as not found, though the parsed object
                // stays in the feed field.
                return Result.RESULT_FAIL_NOT_FOUND;
            } catch (FileNotFoundException e) {
                // Every failure is passed to ErrorHandler, then mapped: parse errors to BAD_FEED,
                // parser setup to INTERNAL_ERROR, IO to IO_ERROR, anything else to UNKNOWN.
                ErrorHandler.handleException(e);
                return Result.RESULT_FAIL_NOT_FOUND;
            } catch (SAXException e) {
                ErrorHandler.handleException(e);
                return Result.RESULT_FAIL_BAD_FEED;
            } catch (DOMException e) {
                ErrorHandler.handleException(e);
                return Result.RESULT_FAIL_BAD_FEED;
            } catch (ParserConfigurationException e) {
                ErrorHandler.handleException(e);
                return Result.RESULT_FAIL_INTERNAL_ERROR;
            }  catch (IOException e) {
                ErrorHandler.handleException(e);
                return Result.RESULT_FAIL_IO_ERROR;
            } catch (Exception e) {
                ErrorHandler.handleException(e);
                return Result.RESULT_FAIL_UNKNOWN;
            } finally {
                // Runs on every return path; a failure to close is reported but does not change
                // the returned code.
                if (fis != null)
                    try {
                        fis.close();
                    } catch (final IOException e) {
                        ErrorHandler.handleException(e);
                    }
            }
        } 
        else {
            LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
        }
        return Result.RESULT_FAIL_NOT_FOUND;
    }   
    
    @Override
    protected <T> int loadFromProvider(final Context context, final ICallback<T> callback) {
        int retVal;
        
        if (cache.getFeedProvider() != null) {
            final FeedProviderResult result = cache.getFeedProvider().getData(context, this, callback);
            // The provider's own code stands when it returns no data; returned data overrides it
            // with SUCCESS or, if it has no entries, BAD_FEED.
            retVal = result.getResult();            
            if (result.getData() != null) {
                // The feed is replaced only when the provider returns data, so an earlier feed
                // survives a fetch that returns nothing.
                feed = result.getData();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {                    
                    retVal = Result.RESULT_SUCCESS;
                }
                else {
                	retVal = Result.RESULT_FAIL_BAD_FEED; 
                }
            }
        } else {
            // no provider set
            retVal = Result.RESULT_FAIL_NO_PROVIDER;
        }
        return retVal;
    }
	public final FeedCache getCache() {
		return cache;
	}

	/**
	 * Set by FeedCache.put and FeedCacheRefFactory.create.
	 */
	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
}

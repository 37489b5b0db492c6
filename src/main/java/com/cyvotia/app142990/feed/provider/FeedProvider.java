/*
 * Provides feeds to the URL-based provider framework. Each cache reference supplies the local file
 * used for its download, and the downloaded stream is parsed by the injected reader into a Feed
 * that is stored in a new FeedProviderResult marked as a success.
 */
package com.cyvotia.app142990.feed.provider;

import android.content.Context;

import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.feed.FeedReader;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.net.IDownloader;
import com.cyvotia.app142990.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class FeedProvider extends UrlDataProvider<Feed, FeedCacheRef, FeedProviderResult> {
	private FeedReader reader;
	
	public FeedProvider(FeedReader reader, IDownloader downloader) {
		super(downloader);
		this.reader = reader;
	}

	public void loadFromStream(Context context, FeedProviderResult result, 
				FeedCacheRef p, InputStream is) throws Exception {
		// A parse failure throws before the result is touched, so the success code is set only
		// after a feed has been read.
		Feed feed = reader.read(is);
		result.setData(feed);
		result.setResult(Result.RESULT_SUCCESS);
	}
	
	public FeedProviderResult createResult() {
		return new FeedProviderResult();
	}
	
	public File getLocalTempFileForDownload(Context context, FeedCacheRef p) {
		return p.getFile(context);
	}

	public FeedReader getReader() {
		return reader;
	}
}

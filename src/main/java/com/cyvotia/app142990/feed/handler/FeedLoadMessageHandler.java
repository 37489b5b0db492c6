/*
 * Binds a freshly loaded feed to its list view. The message names the feed URL and the list view
 * id, the feed is fetched from the feed cache by that URL, and its feed, URL and entries go to the
 * adapter before the view given at construction is shown. When the cache holds no feed for the
 * URL, the error view is shown instead.
 */
package com.cyvotia.app142990.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.feed.AbstractFeedAdapter;
import com.cyvotia.app142990.feed.FeedListScrollListener;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.message.IMessageHandler;
import com.cyvotia.app142990.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
	private AbstractFeedAdapter<?> feedAdapter;
	private FeedListScrollListener listener;
	private int viewId;
	
	public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
		this.feedAdapter = feedAdapter;
		this.viewId = viewId;
	}
	
	public void handleMessage(final BaseActivity activity, final Message message) {
		Bundle data = message.getData();
		String url = data.getString("url");
		int listView = data.getInt("view");
		
		LogSystem.getLogger().info("Feed [" + url + "] loaded");
		AbsListView view = (AbsListView) activity.findViewById(listView);
		
		FeedCacheRef feedCacheRef = 
			SystemManager.getInstance().getCacheSystem().getFeedCache()
				.get(url);
		
		// The scroll listener is attached before the cache check, so the list gets it even when
		// the load ends on the error view.
		listener = new FeedListScrollListener(feedAdapter);
		view.setOnScrollListener(listener);
		
		if (feedCacheRef != null && feedCacheRef.getFeed() != null) {
			feedAdapter.setFeed(feedCacheRef.getFeed());
			feedAdapter.setUrl(url);
			List<FeedEntry> entries = feedCacheRef.getFeed().getEntries();
			// A null or empty entry list skips setEntries, so the adapter keeps its earlier
			// entries while still receiving the new feed and URL and being bound to the list.
			if (entries != null && entries.size() > 0) {
				feedAdapter.setEntries(entries);
				feedAdapter.reset();
				feedAdapter.notifyDataSetChanged();
				
			}
			else
				LogSystem.getLogger().warn("No entries for feed [" + url + "]");
			
			view.setAdapter(this.feedAdapter);
			
			SystemManager.getInstance()
				.getViewSystem()
				.showView(viewId);
		}
		else {
			LogSystem.getLogger().error("No reference for feed [" + url + "]");
			SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
		}
	}
}

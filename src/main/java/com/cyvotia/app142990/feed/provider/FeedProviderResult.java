/*
 * Carries the Feed parsed by the feed provider as the data of a provider result.
 */
package com.cyvotia.app142990.feed.provider;

import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {
	private Feed feed;
	
	public Feed getData() {
		return feed;
	}
	
	public void setData(Feed feed) {
		this.feed = feed;
	}
}

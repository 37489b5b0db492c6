/*
 * Redraws a feed list when a message arrives, unless the adapter reports it cannot reload right
 * now, in which case it only marks a reload as pending.
 */
package com.cyvotia.app142990.feed.handler;

import android.os.Message;

import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.feed.AbstractFeedAdapter;
import com.cyvotia.app142990.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
	private AbstractFeedAdapter<?> adapter;
	
	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}
	
	public void handleMessage(final BaseActivity activity, final Message message) {
		if (adapter.isCanReload()) 
			adapter.notifyDataSetChanged();
		else
			adapter.markReloadPending();
	}
}

/*
 * Reports the outcome of a feed load to an activity's message handler. On completion it sends one
 * message carrying the URL, section, list view id and raw result, using the caller's message id on
 * success or Messages.FEED_ERROR otherwise, and on success a second status message with a title.
 * onMessage forwards progress text as status messages. cancel only sets a flag that is checked
 * before sending.
 */
package com.cyvotia.app142990.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.message.Messages;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.StringUtils;

public class FeedLoadCallBack implements ICallback<FeedCacheRef> {
	private String url;
	private String section;
	private int listViewId;
	private int loadedMessage;
	private BaseActivity source;
	private boolean cancelled = false;
	public FeedLoadCallBack(BaseActivity source, String url, String section, int listViewId, int loadedMessage){
		this.source = source;
		this.section = section;
		this.url = url;
		this.listViewId = listViewId;
		this.loadedMessage = loadedMessage;
	}
	public final void cancel() {
		cancelled = true;
	}
	public void onComplete(final FeedCacheRef object, final Integer result) {
		if (!cancelled) {
			int msg = Messages.FEED_ERROR;
			// Both masked bits are tested, so only results with SUCCESS set and RESULT_FAIL clear
			// count as loaded.
			if ((result & Result.MASK) == Result.SUCCESS) {
				// Caller-chosen message id that marks a successful load for this list.
				msg = this.loadedMessage;
				if (object != null) {
					object.setTitle(section);
				}
			} else {
				// Result.decode turns the bit flags into readable text for the log.
				LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result) + "]");
			} 
			final Bundle data = new Bundle();		        	
			data.putString("url", this.url);
			data.putString("section", this.section);
			data.putInt("view", listViewId);
			// The raw code is included so the handler can tell, for example, an expired success
			// from a fresh one.
			data.putInt("result", result);
			final Message message = new Message();
			message.setData(data);
			message.what = msg;
			source.getMessageHandler().sendMessage(message);
			if ((result & Result.MASK) == Result.SUCCESS) {
				final Bundle b = new Bundle();
				b.putString("text", getFeedTitleText(object));
				final Message m = new Message();
				m.setData(b);
				m.what = Messages.STATUS_MSG;
				source.getMessageHandler().sendMessage(m);
			}
		}
	}
	public void onMessage(final String message) {
		if (!cancelled) {
			final Bundle b = new Bundle();
			b.putString("text", message);
			final Message m = new Message();
			m.setData(b);
			m.what = Messages.STATUS_MSG;
			source.getMessageHandler().sendMessage(m);			
		}
	}
	/**
	 * Prefers the section, then the ref's title, then the feed's own title. Since onComplete has
	 * just copied section into the ref's title, a null section leaves that title null too, so that
	 * path falls through to the feed's own title.
	 */
	private String getFeedTitleText(final FeedCacheRef object) {
		final String title;
		if (!StringUtils.isNull(this.section)){
			title = this.section;
		}
		else if (!StringUtils.isNull(object.getTitle())){
			title = object.getTitle();
		}
		else {
			title = object.getFeed().getTitle();
		}
		return title;
	}	
}

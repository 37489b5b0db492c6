/*
 * Opens a tapped feed entry in the web view screen, passing the feed URL taken from the list's
 * adapter and the tapped position as the entry index.
 */
package com.cyvotia.app142990.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app142990.activity.WebViewActivity;
import com.cyvotia.app142990.feed.FeedAdapter;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public FeedEntryOnClickListener(Context context) {
		this.context = context;
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The cast requires the list's adapter to be a FeedAdapter; any other adapter type throws
		// ClassCastException here.
		FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", adapter.getUrl());
		intent.putExtra("index", position);
		context.startActivity(intent);
	}
}

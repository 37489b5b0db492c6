/*
 * Item-click listener for the album grid that opens AlbumImageActivity for the tapped thumbnail,
 * passing its image URL and title as the "url" and "caption" extras.
 */
package com.cyvotia.app142990.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app142990.activity.AlbumImageActivity;
import com.cyvotia.app142990.album.AlbumAdapter;
import com.cyvotia.app142990.feed.components.FeedEntry;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public AlbumThumbnailOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position,
			long id) {
		// This requires the grid's adapter to be an AlbumAdapter, or a ClassCastException follows.
		// The position indexes getEntries directly, so it must match the adapter's entry order.
		AlbumAdapter adapter = (AlbumAdapter) parent.getAdapter();
		FeedEntry feedEntry = adapter.getEntries().get(position);
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("url", feedEntry.getImageUrl());
		intent.putExtra("caption", feedEntry.getTitle());
		context.startActivity(intent);
	}
}

/*
 * Feed adapter that draws each album entry as a bare thumbnail ImageView. The thumbnail size comes
 * from system config and is scaled by screen density. The view-holder hooks do nothing, and
 * getImageView hands the cell itself back so the base class can load the entry's image into it.
 */
package com.cyvotia.app142990.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.album.callback.AlbumLoadCallBack;
import com.cyvotia.app142990.feed.AbstractFeedAdapter;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {

	// Thumbnail image display size
	int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
	int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

	public AlbumAdapter(Context c, AlbumLoadCallBack callback) {
		super(c, callback);
		// Adjust for screen density
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		// Field initializers have already run, so this scales the config value. The compound
		// assignment truncates the float product back to int: 64 at density 1.5 gives 96, and at
		// 1.33 gives 85.
		thumbWidth *= density;
		thumbHeight *= density;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(5, 5, 5, 5);

		return imageView;
	}

	@Override
	public void initViewHolder(View v, ViewHolder vh) {
	}

	@Override
	public void updateViewHolder(View v, ViewHolder vh, FeedEntry entry) {
	}
	
	@Override
	public ImageView getImageView(View view) {
		// The cast holds only because createView returns a plain ImageView for every cell;
		// wrapping the cell in a layout would make this throw.
		return (ImageView) view;
	}
}

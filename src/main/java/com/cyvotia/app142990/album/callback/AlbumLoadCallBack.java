/*
 * Image-load callback for album thumbnails that posts ALBUM_ADAPTER_RELOAD to the owning
 * activity's message handler when a load finishes, so the grid can redraw.
 */
package com.cyvotia.app142990.album.callback;

import android.content.Context;

import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.message.Messages;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {

	private Context source;
	
	public AlbumLoadCallBack(Context source) {
		this.source = source;
	}
	
	@Override
	public void onComplete(ImageCacheRef object, Integer status) {
		// A context that is not a BaseActivity has no message handler, so completion is dropped
		// for it; the status is ignored in either case.
		if (source instanceof BaseActivity) {
			((BaseActivity) source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
		}
	}
	
	@Override
	public final void onMessage(String msg) {
	}
}

/*
 * Callback that posts IMAGE_LOADED to the activity's message handler when an image load completes,
 * ignoring both the result object and the status.
 */
package com.cyvotia.app142990.album.callback;

import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.message.Messages;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {

	private BaseActivity source;

	public ImageLoadCallback(BaseActivity source) {
		this.source = source;
	}

	@Override
	public void onComplete(ImageCacheRef object, Integer status) {
		// This is sent for every status, failures included, so the receiver has to inspect the
		// cache itself to tell success from failure.
		source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
	}

	@Override
	public final void onMessage(String msg) {
	}
}

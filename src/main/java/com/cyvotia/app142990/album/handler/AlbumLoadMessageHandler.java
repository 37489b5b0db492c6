/*
 * Handles the load message for a full-size album image. It looks the URL up in the image cache,
 * shows the bitmap and caption, and flips the ViewFlipper to the image child, or to the error
 * child when no usable bitmap exists. dispose recycles the held bitmap, so call it only after the
 * view no longer draws it.
 */
package com.cyvotia.app142990.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.message.IMessageHandler;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {
	
	/**
	 * These are flipper child indexes; index 0 is never chosen by this handler.
	 */
	private final static int VIEW_IMAGE = 1;
	private final static int VIEW_ERROR = 2;
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private String url;
	private String caption;
	private TextView captionView;
	
	/**
	 * This handler's own image, decoded for it alone by getImage.
	 */
	private SafeBitmapDrawable image;
	
	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}
	
	@Override
	public void handleMessage(BaseActivity source, Message msg) {
		int destination = VIEW_IMAGE;
		LogSystem.getLogger().info("Image [" + url + "] loaded");
		
		ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		if (imageCacheRef != null) {
			// If the cache has no entry, image keeps whatever an earlier message set, so a
			// repeated message can show that earlier bitmap again.
			image = imageCacheRef.getImage(source);
		}
		
		// isRecycled catches a bitmap that has already been freed, for example by dispose; drawing
		// a recycled bitmap fails at render time.
		if (image != null && !image.isRecycled()) {
			imageView.setImageDrawable(image);
			if (captionView != null) {
				captionView.setText(caption);
			}
		} else {
			LogSystem.getLogger().error("No valid reference for image [" + url + "]");
			destination = VIEW_ERROR;
		}
		// The flip comes last, so the chosen child appears only after its content is set.
		flipper.setDisplayedChild(destination);
	}
	
	public void dispose() {
		if (image != null) {
			// Recycles this handler's own bitmap; no other handler or cache entry holds it.
			image.getBitmap().recycle();
			System.gc();
		}
	}
}

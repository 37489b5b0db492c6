/*
 * Supplies a placeholder ad for development: an ImageView showing the banner drawable, with no
 * extras and no refresh, so ad-hosting code can run without a real ad network.
 */
package com.cyvotia.app142990.ads.debug;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.ads.IAdViewFactory;

/**
 * Mock ad view factory for development testing. 
 */
public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

	@Override
	public ImageView createAd(Activity context, Object extras) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.banner);
		return imageView;
	}

	@Override
	public Object getExtras(Activity context) {
		// Extras are always null here, and createAd never reads them, so passing this value back
		// into createAd works.
		return null;
	}
	
	@Override
	public void triggerUpdate(Activity context, ImageView adView) {		
	}
}

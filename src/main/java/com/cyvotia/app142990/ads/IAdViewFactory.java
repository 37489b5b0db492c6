package com.cyvotia.app142990.ads;

import android.app.Activity;
import android.view.View;

/**
 * Interface for ad view factories.
 * @param <T> Type of extras to be used for ad view creation.
 * @param <V> Type of ad view created. 
 */
public interface IAdViewFactory<T, V extends View> {

	/**
	 * Return an ad view of type V.
	 * @param context - Context.
	 * @param extras - Ad view extras.
	 * @return Ad view of type V.
	 */
	public V createAd(Activity context, T extras);

	/**
	 * Returns ad view extras of type T.
	 * Typically, the extras will be used by the createAd method.
	 * @param context - Context.
	 * @return Ad view extras of type T.
	 */
	public T getExtras(Activity context);
	
	/**
	 * Signal ad view to refresh its ad.
	 * @param context - Context.
	 * @param adView - Currently displayed ad view.
	 */
	public void triggerUpdate(Activity context, V adView);	
}

package com.cyvotia.app142990.cache.async;

import android.content.Context;

import com.cyvotia.app142990.cache.ICacheable;
import com.cyvotia.app142990.event.ICallback;

/**
 * A cacheable whose data is filled by a blocking load run on a background thread. The last result
 * and the attempt count drive retry decisions in AsyncTTLCache.
 */
public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {

	/**
	 * This method will be responsible for performing any asynchronous work
	 * needed to populate the data handle and should not return until all
	 * connections are finished.
	 * 
	 * @param context
	 * 
	 * @return the result code of the load
	 */
	public <T> int loadData(Context context, ICallback<T> callback);

	/**
	 * Returns true if all the data has been populated and we have everything
	 * the object is supposed to.
	 * 
	 * @param context
	 * @return
	 */
	public boolean isDataLoaded(Context context);

	/**
	 * If a cacheable records the last result it had on its last load attempt we
	 * can use that information to determine if it should retry
	 * 
	 * @return
	 */
	public int getLastResult();

	/**
	 * Sets the last try's result
	 * 
	 * @param lastResult
	 */
	public void setLastResult(int lastResult);

	/**
	 * @return the number of attempts this object has tried to load data
	 */
	public int getAttempts();

	/**
	 * Called once before each async load starts, so the count includes any load still in progress.
	 */
	public void incrementAttempts();
}

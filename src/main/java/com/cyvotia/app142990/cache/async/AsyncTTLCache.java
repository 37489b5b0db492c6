package com.cyvotia.app142990.cache.async;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.cache.TTLCache;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.systems.LogSystem;

/**
 * A TTL cache whose entries load their data asynchronously.
 *
 * @param <E>
 * @param <K>
 */
public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E> {

	/**
	 * A value of zero or less turns off the attempt limit check below.
	 */
	private int maxAttempts = 5;

	/**
	 * @param context
	 * @param initialCapacity
	 * @param maxCapacity
	 */
	public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	/**
	 * @param context
	 * @param initialCapacity
	 */
	public AsyncTTLCache(Context context, int initialCapacity) {
		super(context, initialCapacity);
	}

	/**
	 * Creates an AsyncTTLCache with defaults
	 *
	 * @param context
	 */
	public AsyncTTLCache(Context context) {
		super(context);
	}

	/**
	 * Holds only the most recently started task, so cancelLast cannot stop earlier loads that are
	 * still running.
	 */
	private AsyncTask<CacheableLoadDataTask<E, ICallback<E>, K>, Integer, Integer> lastTask = null;

	/**
	 * Ensures that the async TTL cache doesn't keep running if the application
	 * is shut down
	 */
	public final void cancelLast() {
		// we need to cancel any asynchronous requests if we're shutting down!
		if (lastTask != null && !lastTask.isCancelled()) {
			lastTask.cancel(true);
		}
	}

	/**
	 * Will fire off an AsyncTask and get the IAsyncCacheable (may be directly
	 * from cache) then we just populate it
	 *
	 * @param key
	 * @param callable
	 */
	@SuppressWarnings({"unchecked"})
	public void get(final K key, final ICallback<E> callable) {
		// A key missing from the cache is reported to the callback with a null cacheable rather
		// than loading anything.
		final E cacheable = super.get(key);
		if (cacheable != null) {
			int lastResult = cacheable.getLastResult();
			boolean load = this.ignoreLastResult();
			if (!load) {
				// A reload is forced only when the last result is a success: SUCCESS set and
				// RESULT_FAIL clear.
				if ((cacheable.getLastResult() & Result.MASK) == Result.SUCCESS){
					load = true;
				}
				else{
					load = false;
				}
				if (!load) {
					// Once the attempts exceed the limit, the callback gets the stored last result
					// instead of a new load.
					if (maxAttempts > 0 && cacheable.getAttempts() > maxAttempts) {
						load = false;
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
					}
					else{
						load = true;
					}
				}
			}
			if (load) {
				if (cacheable.isDataLoaded(context)) {
					// the simple case where we don't need to try to load
					callable.onComplete(cacheable, Result.RESULT_SUCCESS_CACHE);
				} else {
					// count the attempt before starting the async load
					cacheable.incrementAttempts();
					AsyncTask<CacheableLoadDataTask<E, ICallback<E>, K>, Integer, Integer> task = new AsyncCacheableLoadTask<E, K, ICallback<E>>();
					// Recorded before execute so cancelLast can reach the task as soon as it is
					// running.
					lastTask = task;
					task.execute(new CacheableLoadDataTask<E, ICallback<E>, K>(cacheable, callable, context));
				}
			}
			else{
				callable.onComplete(cacheable, lastResult);
			}
		} else {
			callable.onComplete(null, Result.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * Subclasses return true to skip the last-result and attempt checks and always consider a
	 * load.
	 */
	protected boolean ignoreLastResult() {
		return false;
	}

	public final int getMaxAttempts() {
		return maxAttempts;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}

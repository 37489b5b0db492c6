/*
 * Bundles the cacheable, callback and context that AsyncCacheableLoadTask reads from its first
 * argument to run loadData, store the last result and call onComplete. The callback may be null,
 * and that task then skips notification.
 */
package com.cyvotia.app142990.cache.async;

import android.content.Context;

import com.cyvotia.app142990.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
	private C callback;
	private T cacheable;
	private Context context;

	public CacheableLoadDataTask(T cacheable, C callback, Context context) {
		this();
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
	}

	/**
	 * Leaves every field null until the setters are called.
	 */
	public CacheableLoadDataTask() {
		// DO NOTHING
	}

	public C getCallback() {
		return callback;
	}

	public void setCallback(C callback) {
		this.callback = callback;
	}

	public T getCacheable() {
		return cacheable;
	}

	public void setCacheable(T cacheable) {
		this.cacheable = cacheable;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

/*
 * Listener for cache gets, puts, and reap start and end with the removal count.
 */
package com.cyvotia.app142990.cache.event;

import com.cyvotia.app142990.cache.ICacheable;

public interface ICacheEventListener<K extends java.lang.Comparable<K>, E extends ICacheable<K>> {
	void onGet(E e);

	void onPut(E e);

	void onReapStart();

	void onReapEnd(int numRemoved);

}

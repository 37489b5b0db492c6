package com.cyvotia.app142990.cache;

import android.content.Context;

import com.cyvotia.app142990.error.ErrorHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cache whose entries expire after a time to live. Entries are kept in least recently
 * used order: past maxCapacity entries, or past maxCapacityBytes on a reap, the oldest go first.
 *
 * @param <K> Type of the entry key.
 * @param <E> Type of the entries.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

    /**
     * A TTL of zero or less never expires.
     */
    private long defaultTTL = -1;
    /**
     * Zero or less means no limit.
     */
    private final int maxCapacity;
    /**
     * Zero or less turns the byte limit off, so reap only drops expired entries.
     */
    private long maxCapacityBytes = -1;
    /**
     * Volatile because the reaper thread reads it while other threads call pause and resume.
     */
    private volatile boolean paused = false;
    /**
     * Volatile because each reaper thread compares itself with this field to know it is still the
     * current one.
     */
    private volatile Thread reaper;
    private ICacheableFactory<K, E> objectFactory;
    private final LinkedHashMap<K, Entry> entries;

    protected Context context;

    /**
     * An expiresAt of 0 marks an entry that never expires.
     */
    private final class Entry {
        final E value;
        final long expiresAt;

        Entry(E value, long ttl) {
            this.value = value;
            // For example, a ttl of 5000 put at time 1000 expires at 6000; a ttl of zero or less
            // stores 0.
            this.expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl : 0;
        }

        boolean isExpired(long now) {
            // The entry counts as expired from the exact millisecond of expiresAt onward.
            return expiresAt > 0 && now >= expiresAt;
        }
    }

    /**
     * A maxCapacity of zero or less puts no limit on the entry count.
     */
    public TTLCache(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.maxCapacity = maxCapacity;
        // access order, so iteration starts at the least recently used entry
        this.entries = new LinkedHashMap<K, Entry>(Math.max(initialCapacity, 1), 0.75f, true);
    }

    public TTLCache(Context context, int initialCapacity) {
        this(context, initialCapacity, -1);
    }

    public TTLCache(Context context) {
        this(context, 16);
    }

    /**
     * Replaces the context passed to every entry callback from now on.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Returns the entry for the key. An expired entry is removed first; a missing one is made by
     * the object factory and put.
     */
    public E get(K key) {
        E value = null;
        synchronized (this) {
            // In access order even get moves the entry to the end, so plain reads need the lock
            // too.
            Entry entry = entries.get(key);
            if (entry != null && entry.isExpired(System.currentTimeMillis())) {
                // Forced, so an expired entry also drops what it keeps on disk.
                remove(key, true);
                entry = null;
            }
            if (entry != null) {
                value = entry.value;
            } else if (objectFactory != null) {
                // The factory runs under the cache lock, so other callers wait while it creates.
                value = objectFactory.create(key);
                if (value != null) {
                    put(key, value);
                }
            }
        }
        // onGet runs outside the lock, so it may call back into the cache without holding it.
        if (value != null) {
            value.onGet(context);
        }
        return value;
    }

    public boolean put(K key, E object) {
        return put(key, object, defaultTTL);
    }

    public boolean put(K key, E object, long ttl) {
        Entry old;
        synchronized (this) {
            // The new entry goes to the end, so the eviction below removes only older entries
            // while maxCapacity is 1 or more.
            old = entries.put(key, new Entry(object, ttl));
            while (maxCapacity > 0 && entries.size() > maxCapacity) {
                // The first key in access order is the least recently used one; it is removed with
                // forced set.
                remove(entries.keySet().iterator().next(), true);
            }
        }
        // A replaced value is told to keep its files. Putting the same object again sends it no
        // onRemove.
        if (old != null && old.value != object) {
            old.value.onRemove(context, false);
        }
        // The entry stays in the cache whatever onPut returns.
        return object.onPut(context, key);
    }

    /**
     * Removes the entry; forced tells the entry to drop what it keeps on disk too.
     */
    public synchronized E remove(K key, boolean forced) {
        Entry entry = entries.remove(key);
        if (entry == null) {
            return null;
        }
        // onRemove runs under the cache lock.
        entry.value.onRemove(context, forced);
        return entry.value;
    }

    /**
     * Empties the cache; the entries keep their files.
     */
    public synchronized void clear() {
        // keySet returns a copy, so removing while looping is allowed.
        for (K key : keySet()) {
            remove(key, false);
        }
    }

    /**
     * A copy of the keys, least recently used first.
     */
    public synchronized Set<K> keySet() {
        // A copy, so callers can iterate while the cache changes.
        return new LinkedHashSet<K>(entries.keySet());
    }

    /**
     * Drops expired entries, then the least recently used ones while the entries' size in bytes
     * is over maxCapacityBytes.
     *
     * @return the number of entries removed
     */
    public synchronized int reap() {
        int removed = 0;
        long now = System.currentTimeMillis();
        // Loops over a copy because remove changes the map. Reading the entry set does not reorder
        // it.
        for (Map.Entry<K, Entry> e : new ArrayList<Map.Entry<K, Entry>>(entries.entrySet())) {
            if (e.getValue().isExpired(now)) {
                remove(e.getKey(), true);
                removed++;
            }
        }
        if (maxCapacityBytes > 0) {
            long total = 0;
            // Sums every entry's size. For example, with a limit of 100 and sizes 60, 50 and 30,
            // the total is 140. The eldest (60) goes, leaving 80, and the loop stops.
            for (Entry e : entries.values()) {
                total += e.value.getSizeInBytes(context);
            }
            while (total > maxCapacityBytes && !entries.isEmpty()) {
                K eldest = entries.keySet().iterator().next();
                // The get moves eldest to the end, but it is removed on the next line, so the next
                // eldest is still first. The sum assumes getSizeInBytes gives the same value both
                // times.
                total -= entries.get(eldest).value.getSizeInBytes(context);
                remove(eldest, true);
                removed++;
            }
        }
        return removed;
    }

    public final void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
        this.objectFactory = objectFactory;
    }

    public final void setDefaultTTL(long defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    public final void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Starts a reaper that runs every reapCycle ms; zero or less stops it.
     */
    public final synchronized void setReapCycle(final long reapCycle) {
        // Interrupting wakes the old thread from its sleep. Clearing the field also ends it if it
        // is inside reap, where the interrupt is not seen.
        if (reaper != null) {
            reaper.interrupt();
            reaper = null;
        }
        if (reapCycle > 0) {
            reaper = new Thread("TTLCache reaper") {
                @Override
                public void run() {
                    // The thread runs only while it is still the current reaper. A later
                    // setReapCycle replaces it and this loop ends.
                    while (reaper == this) {
                        try {
                            Thread.sleep(reapCycle);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Checked again after the sleep, because the cycle may have been changed
                        // or paused meanwhile.
                        if (!paused && reaper == this) {
                            try {
                                // reap is synchronized, so it waits for any caller holding the
                                // cache lock.
                                reap();
                            } catch (Exception e) {
                                // An exception is reported, and the thread keeps its cycle instead
                                // of dying.
                                ErrorHandler.handleException(e);
                            }
                        }
                    }
                }
            };
            // A daemon thread does not keep the process alive.
            reaper.setDaemon(true);
            reaper.start();
        }
    }

    /**
     * The reaper keeps sleeping while paused but skips its reaps.
     */
    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    /**
     * Stops the reaper and empties the cache.
     */
    public void destroy(Context context) {
        // The reaper is stopped first so that it cannot reap during clear. clear keeps the
        // entries' files.
        setReapCycle(-1);
        clear();
    }
}

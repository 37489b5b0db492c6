/*
 * Checks the cache layer. This covers the TTL cache's factory-made entries, expiry,
 * least-recently-used order, and byte-limit reaping with a periodic reaper. It also covers the
 * async cache's choice between loading and answering from the last result, the disk store, and the
 * MD5 helper used from two threads. Each test gets a FeedCache built after the config and storage
 * systems are created on the application context, with a factory that ties new refs back to that
 * cache. Afterwards the cache is destroyed and the app process ended.
 */
package com.cyvotia.app142990.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app142990.AppDriver;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.async.AsyncTTLCache;
import com.cyvotia.app142990.cache.async.IAsyncCacheable;
import com.cyvotia.app142990.cache.store.AndroidCacheStore;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.feed.cache.FeedCache;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app142990.util.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** The TTL cache, the async cache's load rules and the disk cache store. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FeedCache cache;

    @Before
    public void setUp() throws Exception {
        SystemManager.getInstance().getConfigSystem().onCreate(context);
        SystemManager.getInstance().getStorageSystem().onCreate(context);
        cache = new FeedCache(context);
        // The factory holds this cache, so every ref it makes reports this cache as its owner, as
        // the first test checks.
        cache.setObjectFactory(new FeedCacheRefFactory(cache));
        cache.init(context);
    }

    @After
    public void tearDown() throws Exception {
        cache.destroy(context);
        new AppDriver().endProcess();
    }

    /** A ref whose cache file holds the given number of bytes. */
    private FeedCacheRef ref(String url, int bytes) throws Exception {
        // get makes the entry through the factory if it is absent. The file is then filled with
        // that many zero bytes, which is the size the byte limit counts.
        FeedCacheRef ref = cache.get(url);
        try (FileOutputStream out = new FileOutputStream(ref.getFile(context))) {
            out.write(new byte[bytes]);
        }
        return ref;
    }

    @Test
    public void missingKeyIsMadeByFactoryAndKept() {
        FeedCacheRef ref = cache.get("http://a");
        assertEquals("http://a", ref.getUrl());
        assertSame(ref, cache.get("http://a"));
        assertSame(cache, ref.getCache());
    }

    @Test
    public void expiredEntryIsRemovedWithItsFileAndMadeAgain() throws Exception {
        FeedCacheRef ref = ref("http://a", 10);
        // A TTL of 1 runs out within the 10 ms sleep, while 0 never runs out. The expired entry is
        // found on get, which drops the ref and its file and makes a new ref.
        cache.put("http://a", ref, 1);
        FeedCacheRef forever = ref("http://b", 10);
        cache.put("http://b", forever, 0);
        Thread.sleep(10);
        assertNotSame(ref, cache.get("http://a"));
        assertFalse(ref.getFile(context).exists());
        assertSame(forever, cache.get("http://b"));
    }

    @Test
    public void pastMaxCapacityLeastRecentlyUsedGoes() {
        // This cache holds at most two entries. Trace: a, then b, then a again makes b the least
        // recently used, so adding c drops b and leaves a then c in order.
        TTLCache<String, FeedCacheRef> two = new TTLCache<String, FeedCacheRef>(context, 2, 2);
        two.setObjectFactory(new FeedCacheRefFactory(cache));
        FeedCacheRef a = two.get("a");
        two.get("b");
        two.get("a");
        two.get("c");
        assertEquals(Arrays.asList("a", "c"), Arrays.asList(two.keySet().toArray()));
        assertSame(a, two.get("a"));
    }

    @Test
    public void reapDropsExpiredThenLeastRecentlyUsedOverByteLimit() throws Exception {
        // Order after the get of a is old, b, c, a. Reaping drops old as expired, leaving 300
        // bytes over the 250 limit. It then drops b as least recently used, leaving 200 bytes: two
        // removals, with c and a left.
        FeedCacheRef expired = ref("http://old", 10);
        cache.put("http://old", expired, 1);
        FeedCacheRef a = ref("http://a", 100);
        ref("http://b", 100);
        ref("http://c", 100);
        cache.get("http://a");
        cache.setMaxCapacityBytes(250);
        Thread.sleep(10);
        assertEquals(2, cache.reap());
        assertFalse(expired.getFile(context).exists());
        assertEquals(Arrays.asList("http://c", "http://a"), Arrays.asList(cache.keySet().toArray()));
        assertTrue(a.getFile(context).exists());
    }

    @Test
    public void reaperRunsEveryCycleUnlessPaused() throws Exception {
        // One 100-byte entry sits over a 50-byte limit. While paused, the 10 ms reaper removes
        // nothing for 100 ms; after resume it empties the cache.
        cache.setMaxCapacityBytes(50);
        ref("http://a", 100);
        cache.pause();
        cache.setReapCycle(10);
        Thread.sleep(100);
        assertEquals(1, cache.keySet().size());
        cache.resume();
        AppDriver.idleUntil(() -> cache.keySet().isEmpty());
    }

    @Test
    public void forcedRemoveDeletesFileWhileClearKeepsIt() throws Exception {
        FeedCacheRef a = ref("http://a", 10);
        FeedCacheRef b = ref("http://b", 10);
        // clear drops the entries but leaves their files. remove with true also deletes the file
        // and returns the removed ref, and it returns null once the key is gone.
        cache.clear();
        assertTrue(cache.keySet().isEmpty());
        assertTrue(a.getFile(context).exists());
        cache.put("http://a", a);
        assertSame(a, cache.remove("http://a", true));
        assertFalse(a.getFile(context).exists());
        assertNull(cache.remove("http://a", true));
        assertTrue(b.getFile(context).exists());
    }

    @Test
    public void storeSavesAndRestoresEntries() throws Exception {
        FeedCacheRef a = cache.get("http://a");
        a.setLastResult(Result.RESULT_SUCCESS);
        cache.get("http://b");
        AndroidCacheStore<String, FeedCacheRef, FeedCache> store =
                new AndroidCacheStore<String, FeedCacheRef, FeedCache>("feed.cache");
        // Saves the entries to the named store. restore then replaces whatever the target held,
        // dropping the stale entry, and brings back the key order, the last result and each ref's
        // owner.
        store.save(context, cache);
        FeedCache restored = new FeedCache(context);
        restored.put("http://stale", new FeedCacheRef());
        store.restore(context, restored);
        assertEquals(Arrays.asList("http://a", "http://b"), Arrays.asList(restored.keySet().toArray()));
        assertEquals(Result.RESULT_SUCCESS, restored.get("http://a").getLastResult());
        assertSame(restored, restored.get("http://b").getCache());
        // an entry without a url writes an empty value, which restores as an empty url
        restored.put("http://c", new FeedCacheRef());
        store.save(context, restored);
        store.restore(context, restored);
        assertEquals(Arrays.asList("http://a", "http://b", ""), Arrays.asList(restored.keySet().toArray()));
        // After destroy the store is gone, and restore leaves the cache empty.
        store.destroy(context);
        store.restore(context, restored);
        assertTrue(restored.keySet().isEmpty());
    }

    /** An entry whose load answers a set result and counts the loads. */
    static final class Probe extends FeedCacheRef implements IAsyncCacheable<String> {
        /**
         * isDataLoaded answers with loaded. loadData counts each call, throws when broken is set,
         * and otherwise returns an I/O failure without calling its callback, so the cache must
         * answer from the returned code.
         */
        boolean loaded;
        boolean broken;
        final AtomicInteger loads = new AtomicInteger();

        Probe(String url, int lastResult) {
            setUrl(url);
            setLastResult(lastResult);
        }

        @Override
        public boolean isDataLoaded(Context context) {
            return loaded;
        }

        @Override
        public <T> int loadData(Context context, ICallback<T> callback) {
            loads.incrementAndGet();
            if (broken) {
                throw new IllegalStateException("broken");
            }
            return Result.RESULT_FAIL_IO_ERROR;
        }
    }

    /**
     * Starts an async get and waits until the callback stores a result; 0 stands for no answer
     * yet.
     */
    private static int complete(AsyncTTLCache<String, FeedCacheRef> async, String key) {
        int[] got = {0};
        async.get(key, new ICallback<FeedCacheRef>() {
            public void onComplete(FeedCacheRef response, Integer result) {
                got[0] = result;
            }

            public void onMessage(String message) {
            }
        });
        AppDriver.idleUntil(() -> got[0] != 0);
        return got[0];
    }

    @Test
    public void asyncCacheLoadsOrAnswersByLastResultAndAttempts() {
        AsyncTTLCache<String, FeedCacheRef> async = new AsyncTTLCache<String, FeedCacheRef>(context);
        async.setMaxAttempts(1);
        // No factory is set on this cache, and a missing key is answered as not found.
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, complete(async, "missing"));

        Probe loaded = new Probe("loaded", Result.RESULT_SUCCESS);
        loaded.loaded = true;
        async.put("loaded", loaded);
        // Data already loaded with a successful last result is answered from the cache without a
        // load.
        assertEquals(Result.RESULT_SUCCESS_CACHE, complete(async, "loaded"));
        assertEquals(0, loaded.loads.get());

        Probe failing = new Probe("failing", Result.RESULT_FAIL_NOT_FOUND);
        async.put("failing", failing);
        // A failed last result triggers a load, whose code becomes the new last result.
        assertEquals(Result.RESULT_FAIL_IO_ERROR, complete(async, "failing"));
        assertEquals(Result.RESULT_FAIL_IO_ERROR, failing.getLastResult());
        // loads go on until the attempts exceed the limit, then the last result is answered
        failing.setLastResult(Result.RESULT_FAIL_TIMEOUT);
        // Trace with a limit of 1: the first load left attempts at 1, which does not exceed the
        // limit, so a second load runs and attempts reaches 2. The next get finds the limit
        // exceeded and answers the stored timeout without loading.
        assertEquals(Result.RESULT_FAIL_IO_ERROR, complete(async, "failing"));
        assertEquals(2, failing.getAttempts());
        failing.setLastResult(Result.RESULT_FAIL_TIMEOUT);
        assertEquals(Result.RESULT_FAIL_TIMEOUT, complete(async, "failing"));
        assertEquals(2, failing.loads.get());
    }

    @Test
    public void feedCacheIgnoresLastResultAndAlwaysLoads() {
        Probe failing = new Probe("failing", Result.RESULT_FAIL_NOT_FOUND);
        // Same limit and the same failed last result, yet the feed cache loads on every get.
        cache.setMaxAttempts(1);
        cache.put("failing", failing);
        complete(cache, "failing");
        complete(cache, "failing");
        complete(cache, "failing");
        assertEquals(3, failing.loads.get());
        // a load that throws is still answered, as an unknown failure
        failing.broken = true;
        // The exception is caught and answered as an unknown failure, which is also stored as the
        // last result.
        assertEquals(Result.RESULT_FAIL_UNKNOWN, complete(cache, "failing"));
        assertEquals(Result.RESULT_FAIL_UNKNOWN, failing.getLastResult());
    }

    @Test
    public void md5HashesFromSeveralThreadsAtOnceAreRight() throws Exception {
        // Reference hashes are taken before the second thread starts. Each thread then checks its
        // own URL's hash 20000 times while the other thread hashes at the same time.
        String a = HashUtils.getMd5Hash("http://a");
        String b = HashUtils.getMd5Hash("http://b");
        boolean[] wrong = {false};
        Thread other = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                wrong[0] |= !a.equals(HashUtils.getMd5Hash("http://a"));
            }
        });
        other.start();
        for (int i = 0; i < 20000; i++) {
            wrong[0] |= !b.equals(HashUtils.getMd5Hash("http://b"));
        }
        // join makes the other thread's writes to wrong visible here before the check.
        other.join();
        assertFalse(wrong[0]);
    }
}

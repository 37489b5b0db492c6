/*
 * Cacheable whose key and file identity both come from its URL, with the file name an MD5 hash of
 * it. loadData tries the subclass's local store first. It calls the provider only when connected
 * and the local result is a failure or RESULT_SUCCESS_EXPIRED. serialize and deserialize persist
 * the last result, URL and provider load time, but not the attempt count.
 */
package com.cyvotia.app142990.cache.remote;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.cache.async.IAsyncCacheable;
import com.cyvotia.app142990.cache.store.AndroidCachePersistable;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.provider.IProvidable;
import com.cyvotia.app142990.systems.ConnectionSystem;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Assumes that the Key is a unique identifier for the cacheable in the cache
 * and that the {@link RemoteCachePersistable#getUrl()} will return the remote location
 * that can be used to POPULATE data inside the cacheable.
 */
public abstract class RemoteCachePersistable
	extends AndroidCachePersistable<String>
	implements IAsyncCacheable<String>, IProvidable{
	protected String url;
	protected int lastResult = Result.RESULT_NEW;
	/**
	 * AsyncTTLCache.get increments this before each async load and checks it against its
	 * maxAttempts; it is not serialized, so it restarts at zero for restored objects.
	 */
	protected int attempts = 0;
	/**
	 * Stays -1 until a provider load returns SUCCESS under MASK.
	 */
	protected long lastTimeLoadedFromProvider = -1;

	public String getUrl(){
		return this.url;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public int getLastResult(){
		return this.lastResult;
	}

	public void setLastResult(int result){
		this.lastResult = result;
	}

	/**
	 * AndroidCachePersistable.getFile caches the File built from this name on first use, so
	 * setting a new url later does not move the file.
	 */
	@Override public String getFileName(){
		return HashUtils.getMd5Hash(this.url);
	}

	@Override public void deserialize(Context context, Map<String, String> dataHash){
		// Keys must match those written by serialize; a missing numeric entry makes the parse
		// throw NumberFormatException.
		this.lastResult = Integer.parseInt(dataHash.get("result"));
		this.lastTimeLoadedFromProvider = Long.parseLong(dataHash.get("lastTimeLoadedFromProvider"));
		this.url = dataHash.get("url");
	}

	@Override public Map<String, String> serialize(Context context){
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", String.valueOf(this.lastResult));
		data.put("url", this.url);
		data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
		return data;
	}

	/**
	 * Loads data locally and, if that fails or the data has expired, tries to
	 * load from the provider when connected
	 */
	public <T> int loadData(Context context, ICallback<T> callback){
		int result = this.loadFromLocalStore(context, callback);
		// the local load failed, try the provider
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			result = this.doProviderLoad(context, callback);
			if ((result & Result.MASK) == Result.SUCCESS){
				lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		}
		else if (result == Result.RESULT_SUCCESS_EXPIRED) {
			LogSystem.getLogger().info(url + " has expired, force load from provider...");
			// If the provider fails or there is no connection, result stays
			// RESULT_SUCCESS_EXPIRED, so the stale local data is still reported as a success.
			int providerResult = this.doProviderLoad(context, callback);
			if ((providerResult & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = providerResult;
			}
		}
		return result;
	}

	private final <T> int doProviderLoad(Context context, ICallback<T> callback) {
		return (SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED))
			? this.loadFromProvider(context, callback)
			: Result.RESULT_FAIL_NO_CONNECTION;
	}

	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);

	protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);

	/**
	 * Returns true without reading the file, so onGet in AndroidCachePersistable does no disk read
	 * and data arrives only through loadData.
	 */
	@Override public boolean restore(Context context) throws Exception{
		return true;
	}

	public String getKey() {
		return this.url;
	}

	public final int getAttempts() {
		return this.attempts;
	}

	public final void incrementAttempts() {
		this.attempts++;
	}

	public final long getLastTimeLoadedFromProvider() {
		return this.lastTimeLoadedFromProvider;
	}
}

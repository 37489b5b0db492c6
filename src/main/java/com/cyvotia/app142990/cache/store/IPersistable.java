package com.cyvotia.app142990.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * Turns an object into a flat string map and back. Both sides must use the same keys.
 */
public interface IPersistable{
	/**
	 * Called before any deserialization of data is performed but after the
	 * class has been instantiated
	 * 
	 * @param context
	 */
	public void init(Context context);

	/**
	 * Deserializes the persistable object from the input hash
	 * @param context 
	 * 
	 * @param data
	 */
	public void deserialize(Context context, Map<String, String> data);

	/**
	 * Serializes a persistable object into a Map of String key values
	 * @param context
	 * 
	 * @return
	 */
	public Map<String, String> serialize(Context context);
}

package com.cyvotia.app142990.cache.store;

import android.content.Context;

/**
 * Base for persistables, with a no-op init hook for subclasses to override.
 */
public abstract class AbstractPersistable implements IPersistable{
	public AbstractPersistable(){
	}

	/**
	 * Called before any deserialization of data is performed but after the
	 * class has been instantiated
	 * 
	 * @param context
	 */
	public void init(Context context){
	}
}

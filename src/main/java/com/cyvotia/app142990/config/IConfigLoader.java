package com.cyvotia.app142990.config;

import android.content.Context;

/**
 * Interface for classes which can fill a {@link AppConfig} instance with data
 * from a given source.
 *
 */
public interface IConfigLoader {

	/**
	 * Loads data into the given {@link AppConfig}.
	 * 
	 * @param context
	 * @param config
	 * @throws Exception
	 */
	public void loadConfig(final Context context, final AppConfig config) throws Exception;

}

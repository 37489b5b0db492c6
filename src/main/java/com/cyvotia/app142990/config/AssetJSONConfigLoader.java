package com.cyvotia.app142990.config;

import android.content.Context;

import java.io.InputStream;

/**
 * Implementation of the {@link IConfigLoader} interface for JSON files which
 * are included into the APK via the assets directory.
 * 
 *
 */
public class AssetJSONConfigLoader extends JSONConfigLoader {

	private String path;
	

	/**
	 * Constructor that initializes with the path to the file which should be
	 * read.
	 * 
	 * @param path Path to the file within the assets directory
	 */
	public AssetJSONConfigLoader(String path) {
		this.path = path;
	}

	@Override
	public InputStream openConfigStream(final Context context) throws Exception {
		// The path is relative to the APK assets directory. A missing file throws, and loadConfig
		// passes that on.
		return context.getAssets().open(path);
	}

}

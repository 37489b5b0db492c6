/*
 * Loads key/value settings once from the "app.conf" asset into one shared Properties instance.
 * Getters return defaults or null until init has run with a Context, and repeated init calls do
 * nothing after a successful load.
 */
package com.cyvotia.app142990.config;

import android.content.Context;

import com.cyvotia.app142990.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Container for some application specific properties.
 * <p>
 * This class is meant to hold all application specific values which are
 * provided within a simple properties file.
 * 
 *
 */
public final class SystemConfig {





	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	private boolean initialized = false;

	public final static SystemConfig getInstance() {
		return instance;
	}

	public String getStringProperty(final String key, final String defaultValue) {
		final String property = properties.getProperty(key);
		// An empty value also yields the default, unlike the typed getters.
		return !StringUtils.isEmpty(property) ? property : defaultValue;
	}

	public String getProperty(final String key)
	{
		return properties.getProperty(key);
	}

	public int getIntProperty(final String key, final int defaultValue) {
		final String prop = getProperty(key);
		// A present but non-numeric value throws NumberFormatException instead of returning the
		// default.
		return prop == null ? defaultValue : Integer.parseInt(prop);
	}

	public long getLongProperty(final String key, final long defaultValue) {
		final String prop = getProperty(key);
		return prop == null ? defaultValue : Long.parseLong(prop);
	}

	public boolean getBooleanProperty(final String key, final boolean defaultValue) {
		final String prop = getProperty(key);
		// Any text but "true", ignoring case, gives false rather than the default.
		return prop == null ? defaultValue : Boolean.parseBoolean(prop);
	}

	public synchronized void init(final Context context) throws IOException {
		if (!initialized) {
			InputStream in = null;
			try {
				in = context.getAssets().open("app.conf");
				properties.load(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}

			// Set only after loading succeeds, so a failed read lets init be retried.
			initialized = true;
		}
	}

}

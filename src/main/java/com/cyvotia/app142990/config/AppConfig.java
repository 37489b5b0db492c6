package com.cyvotia.app142990.config;

import android.content.Context;

import java.util.Map;

/**
 * Application data read from configuration files
 * <p>
 * A typical life cycle looks like this:
 * <ol>
 * <li>To creat the instance
 * <li>On its nited with an instance of {@link IConfigLoader} for the
 * actual loading of the data
 * <li> afterwards the values can be retrived via the getters
 * </ol>
 *
 *
 */
public final class AppConfig {

	private String cyvotiaHost;
	private int appID;
	private String appName;
	/**
	 * Starts as an empty string rather than null, so getBuildID returns "" until a loader sets it.
	 */
	private String buildID = "";
	private Theme theme;
	private Section homeSection;
	/**
	 * Keyed by each section's url; a LinkedHashMap from JSONConfigLoader keeps the order of the
	 * modules array.
	 */
	private Map<String, Section> sections;
	private String adType;
	private String adTag;
	private String deviceID;
	private String splashUrl;

	/**
	 * Initialize the instance
	 * 
	 * @param context
	 * @param loader
	 *            Loader to use
	 * @throws Exception
	 */
	public final void init(final Context context, final IConfigLoader loader) throws Exception {
		// The loader fills this instance through the protected setters. If it throws partway,
		// fields set before the failure keep their values and the rest stay at their defaults.
		loader.loadConfig(context, this);
	}

	/*
	 * Getters / setters
	 */

	/**
	 * @return the theme
	 */
	public final Theme getTheme() {
		return theme;
	}

	/**
	 * Setters are protected, so only classes in this package, such as the loaders, can fill the
	 * config.
	 */
	protected final void setTheme(final Theme theme) {
		this.theme = theme;
	}

	/**
	 * @return the homeSection
	 */
	public final Section getHomeSection() {
		return homeSection;
	}

	protected final void setHomeSection(final Section homeSection) {
		this.homeSection = homeSection;
	}
	
	/**
	 * @return the appName
	 */
	public final String getAppName() {
		return appName;
	}

	protected final void setAppName(final String appName) {
		this.appName = appName;
	}

	/**
	 * @return the appID
	 */
	public final int getAppID() {
		return appID;
	}

	protected final void setAppID(final int appID) {
		this.appID = appID;
	}

	/**
	 * @return the current buildID
	 */
	public final String getBuildID() {
		return buildID;
	}

	protected final void setBuildID(String buildID) {
		this.buildID = buildID;
	}

	/**
	 * @return the deviceID
	 */
	public final String getDeviceID() {
		return deviceID;
	}
	
	protected final void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	/**
	 * @return the cyvotiaHost
	 */
	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	protected final void setCyvotiaHost(String cyvotiaHost) {
		this.cyvotiaHost = cyvotiaHost;
	}

	/**
	 * @return the adType
	 */
	public final String getAdType() {
		return adType;
	}

	protected final void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * @return the adTag
	 */
	public final String getAdTag() {
		return adTag;
	}

	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	/**
	 * @return the sections
	 */
	public final Map<String, Section> getSections() {
		// Returns the stored map itself, so callers that change it change the config too.
		return sections;
	}

	protected final void setSections(Map<String, Section> sections) {
		this.sections = sections;
	}

	/**
	 * @return the splashUrl
	 */
	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

}

package com.cyvotia.app142990.config;

/**
 * Instances of this class are containers for the data of a section within the
 * application configuration
 *
 */
public class Section {
	
	/**
	 * Plain data holder filled by JSONConfigLoader; every field may be null when its key is
	 * missing.
	 */
	private String sectionName;
	private String iconPath;
	/**
	 * This url is also the section's key in the AppConfig map.
	 */
	private String url;
	private String type;
	private String cssSnippet;
	private String jsSnippet;

	/**
     * @return the sectionName
     */
    public String getSectionName() {
        return sectionName;
    }

    /**
	 * @return the iconPath
	 */
	public String getIconPath() {
		return iconPath;
	}

	/**
     * @param sectionName the sectionName to set
     */
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
	 * @param iconPath the iconPath to set
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the type
     */
    public String getSectionType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setSectionType(String type) {
        this.type = type;
    }

    /**
     * @return the cssSnippet
     */
    public String getCssSnippet() {
        return cssSnippet;
    }

    /**
     * @param cssSnippet the cssSnippet to set
     */
    public void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

	/**
	 * @return the jsSnippet
	 */
	public final String getJsSnippet() {
		return jsSnippet;
	}

	/**
	 * @param jsSnippet the jsSnippet to set
	 */
	public final void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}
	
}

package com.cyvotia.app142990.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.util.JSONUtils;
import com.cyvotia.app142990.util.StringUtils;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic implementation of the {@link IConfigLoader} interface for loading JSON
 * data.
 * <p>
 * In order to keep the implementations as decoupled as possible, the instances
 * of this class are only responsible for retrieving an {@link InputStream},
 * while all further operations are managed by the base class.
 * <p>
 * The actual retrieval of the stream must be implemented in the derived classes
 * by overwriting the method {@link #openConfigStream(Context)}.
 * 
 */
public abstract class JSONConfigLoader implements IConfigLoader {

	// Macro names
	protected static final String APPLICATION = "application", CONFIGURATION = "configuration",
			MODULES = "modules", FIELDS = "fields", BUILD = "build";

	// Property names
	protected static final String URL = "url", ICON = "icon", TYPE = "type",
			NAME = "name", CHANNEL = "channel", BUILDID = "pk", APPID = "pk",
			HEADERBGRED = "header_bg_red",
			HEADERBGGREEN = "header_bg_green",
			HEADERBGBLUE = "header_bg_blue",
			DESCRED = "row_desc_red",
			DESCGREEN = "row_desc_green",
			DESCBLUE = "row_desc_blue",
			DESCTITLERED = "row_title_red",
			DESCTITLEGREEN = "row_title_green",
			DESCTITLEBLUE = "row_title_blue",
			HEADERTITLERED = "header_title_bg_red",
			HEADERTITLEGREEN = "header_title_bg_green",
			HEADERTITLEBLUE = "header_title_bg_blue",
			SECTIONHEADERTITLERED = "section_header_bg_red",
			SECTIONHEADERTITLEGREEN = "section_header_bg_green",
			SECTIONHEADERTITLEBLUE = "section_header_bg_blue",
			SPLASH_URL = "splash_url",
			DISPLAYNAME = "display_name", CSSSNIPPET = "css_snippet", JSSNIPPET = "js_snippet",
            HEADERIMAGE = "header_image", AD_TYPE = "ad_type", AD_TAG = "ad_tag";

	// app host
	protected static final String HOST = "cyvotia_host";
	
	public void loadConfig(final Context context, final AppConfig config) throws Exception {
		// System Info
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This value may be null, and it is stored as it is without a check.
        String androidId = tm.getDeviceId();
        config.setDeviceID(androidId);
        
		// Parse the input stream
		InputStream in = null;
		// Every required key is read with getString or getJSONObject, which throw JSONException
		// when the key is missing. Any such failure ends the load and leaves the config partly
		// filled.
		try {
			in = openConfigStream(context);
			final JSONObject fullJson = JSONUtils.read(in);

			final JSONObject applicationJsonGroup = fullJson.getJSONObject(APPLICATION);
			
			// get the app host
			config.setCyvotiaHost(fullJson.getString(HOST).trim());
			
			// get the app id
			config.setAppID(Integer.parseInt(applicationJsonGroup.getString(APPID).trim()));
			
			// get the app name
			config.setAppName(applicationJsonGroup.getString(DISPLAYNAME).trim());
			
			// initialize the theme
			final JSONObject configJsonGroup = fullJson.getJSONObject(CONFIGURATION);
			// The theme is read before the optional values, so a missing colour key ends the load
			// before the splash url, ad values, build and sections are set.
			config.setTheme(initTheme(configJsonGroup));
			
			// get the splash url
			try {config.setSplashUrl(applicationJsonGroup.getString(SPLASH_URL));} catch (JSONException e) {}
			
			// get ad tag
			try {config.setAdTag(configJsonGroup.getString(AD_TAG));} catch (JSONException e) {}
			
			// get ad type
			try {config.setAdType(configJsonGroup.getString(AD_TYPE));} catch (JSONException e) {}
			
			// Get the current buildID
			final JSONObject buildFullJson = fullJson.getJSONObject(BUILD);
			// BUILDID and APPID share the key "pk", but they are read from different objects:
			// "build" here and "application" above.
			final String currentBuild = buildFullJson.getString(BUILDID).trim();
			config.setBuildID(currentBuild);
			
			// initialize the sections
			final Map<String, Section> sections = initSections(fullJson);
			config.setSections(sections);
			
			// set the home section
			if (sections.size() > 0) {
				// The home section is the first module that parsed, in array order. With no valid
				// modules the home section stays null.
				config.setHomeSection(sections.values().iterator().next());
			}
			
		} finally {
			// Closes the stream on success and on failure alike.
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Each colour needs all three channel strings as ints. Color.rgb does not clamp them, so
	 * values outside 0..255 bleed into other channels.
	 */
	private Theme initTheme(final JSONObject jsonGroup) throws Exception {
		final Theme theme = new Theme();
		
		// Header BG Color
		final int hbgr = Integer.parseInt(jsonGroup.getString(HEADERBGRED).trim());
		final int hbgg = Integer.parseInt(jsonGroup.getString(HEADERBGGREEN).trim());
		final int hbgb = Integer.parseInt(jsonGroup.getString(HEADERBGBLUE).trim());
		theme.setHeaderBGColor(Color.rgb(hbgr, hbgg, hbgb));
		
		// Header Title Color
		final int hlr = Integer.parseInt(jsonGroup.getString(HEADERTITLERED).trim());
		final int hlg = Integer.parseInt(jsonGroup.getString(HEADERTITLEGREEN).trim());
		final int hlb = Integer.parseInt(jsonGroup.getString(HEADERTITLEBLUE).trim());
		theme.setHeaderTitleColor(Color.rgb(hlr, hlg, hlb));
		
		// Section Header Color
		final int shbgr = Integer.parseInt(jsonGroup.getString(SECTIONHEADERTITLERED).trim());
		final int shbgg = Integer.parseInt(jsonGroup.getString(SECTIONHEADERTITLEGREEN).trim());
		final int shbgb = Integer.parseInt(jsonGroup.getString(SECTIONHEADERTITLEBLUE).trim());
		theme.setSectionHeaderBGColor(Color.rgb(shbgr, shbgg, shbgb));
		
		// Row Description Color
		final int dtxtr = Integer.parseInt(jsonGroup.getString(DESCRED).trim());
		final int dtxtg = Integer.parseInt(jsonGroup.getString(DESCGREEN).trim());
		final int dtxtb = Integer.parseInt(jsonGroup.getString(DESCBLUE).trim());
		theme.setDescriptionColor(Color.rgb(dtxtr, dtxtg, dtxtb));
		
		// Row Title Color
		final int dttxtr = Integer.parseInt(jsonGroup.getString(DESCTITLERED).trim());
		final int dttxtg = Integer.parseInt(jsonGroup.getString(DESCTITLEGREEN).trim());
		final int dttxtb = Integer.parseInt(jsonGroup.getString(DESCTITLEBLUE).trim());
		theme.setDescriptionTitleColor(Color.rgb(dttxtr, dttxtg, dttxtb));
		// The same row title colour is also kept as CSS text, e.g. 10,20,30 gives "rgb(10,20,30)".
		theme.setDescriptionTitleColorHTMLRGB("rgb(" + dttxtr + "," + dttxtg + "," + dttxtb + ")");
		
		// Header Image
        String headerImageUrl = null;
        // The header image is optional. hasHeader is true only when StringUtils.isNull rejects the
        // value.
        try{headerImageUrl = jsonGroup.getString(HEADERIMAGE);}catch(JSONException jEx){}
        boolean hasHeader = false;
        if(!StringUtils.isNull(headerImageUrl)){
            theme.setHeaderImageUrl(headerImageUrl);
            hasHeader = true;
        }
        theme.setHasHeader(hasHeader);
        
		return theme;
	}
	
	private Map<String, Section> initSections(JSONObject fullJsonGroup) throws Exception {
		// Read the sections
    	final JSONArray modulesJsonGroup = fullJsonGroup.getJSONArray(MODULES);
    	final int sections = modulesJsonGroup.length();
    	
        // Store the sections
    	Map<String, Section> mSections = new LinkedHashMap<String, Section>(); 
    	
        for(int i = 0; i < sections; i++) {
        	// One bad module is reported and skipped, so the rest still load.
        	try {
				// Get the JSON object
				final JSONObject moduleJson = modulesJsonGroup.getJSONObject(i);
				final JSONObject fieldsJson = moduleJson.getJSONObject(FIELDS);
				
	            final String name = getValue(fieldsJson, NAME);
	            final String url = getValue(fieldsJson, URL);
	            final String type = getValue(fieldsJson, TYPE);
	            final String css = getValue(fieldsJson, CSSSNIPPET);
	            final String js = getValue(fieldsJson, JSSNIPPET);
	            
	            String icon = null;
				// If the icon field is missing, getValue returns null and this throws, which drops
				// the whole section. For "a/b/c.png" the icon is "c.png".
				final String[] token = getValue(fieldsJson, ICON).split("/");
				if (token.length > 0) {
					icon = token[token.length - 1];
				}
				
				final Section section = new Section();
	            section.setIconPath(icon);
	            section.setUrl(url);
	            section.setSectionName(name);
	            section.setSectionType(type);
	            section.setCssSnippet(css);
	            section.setJsSnippet(js);
	            // Modules with the same url replace the earlier one, which keeps its first
	            // position in the map. A null url is allowed as a key.
	            mSections.put(url, section);
        	} catch (Exception ex) {
        		// Invalid section => skip it
        		ErrorHandler.handleException(ex);
        	}
        }
        
        return mSections;
	}
	
	/**
	 * Returns the value of any JSON type as text, or null when the object or the key is missing.
	 */
	private String getValue(final JSONObject json, final String key) {
		if (json == null) {
			return null;
		}
		
		try {
			final Object valueObj = json.get(key);
			if (valueObj != null) {
				return valueObj.toString();
			}
		} catch (JSONException exc) {
			// Invalid property => return null
		}
		
		return null;
	}

	/**
	 * Returns the {@link InputStream} that should be transformed by this
	 * loader.
	 * 
	 * @param context
	 * @return The {@link InputStream}; In case of any error, an exception
	 *         should be thrown by this function.
	 * @throws Exception
	 */
	public abstract InputStream openConfigStream(final Context context) throws Exception;

}

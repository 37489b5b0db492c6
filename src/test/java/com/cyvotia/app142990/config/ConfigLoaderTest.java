/*
 * Checks that AppConfig.init, given a JSON config loader, fills in the host, app id, name, build,
 * ad type, theme colours and the sections map. The first test reads the packaged asset config
 * through AssetJSONConfigLoader. The second test feeds an inline JSON string through an anonymous
 * JSONConfigLoader that overrides only openConfigStream, so it runs the same parsing as the first.
 * AppDriver.endProcess runs after each test.
 */
package com.cyvotia.app142990.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.cyvotia.app142990.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** JSONConfigLoader on the shipped config and on the optional and broken parts of a config. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    /**
     * The Robolectric application context, passed to every init call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        new AppDriver().endProcess();
    }

    @Test
    public void shippedConfigGivesAppThemeAndSectionsInOrder() throws Exception {
        AppConfig config = new AppConfig();
        config.init(context, new AssetJSONConfigLoader("config.json"));
        assertEquals("http://localhost:18642", config.getCyvotiaHost());
        assertEquals(142990, config.getAppID());
        assertEquals("News Feed", config.getAppName());
        assertEquals("7", config.getBuildID());
        assertEquals("debug", config.getAdType());
        // The header colour is expected as the packed int from Color.rgb, and its HTML form as
        // "rgb(r,g,b)" with no spaces.
        assertEquals(Color.rgb(13, 71, 161), config.getTheme().getHeaderBGColor());
        assertEquals("rgb(13,71,161)", config.getTheme().getDescriptionTitleColorHTMLRGB());
        assertFalse(config.getTheme().isHasHeader());
        List<String> names = new ArrayList<String>();
        // The name list matches only if getSections returns the sections in the same order as the
        // config's modules.
        for (Section s : config.getSections().values()) {
            names.add(s.getSectionName());
        }
        assertEquals(List.of("News", "Tech", "Photos"), names);
        assertEquals("News", config.getHomeSection().getSectionName());
        assertEquals("news.png", config.getHomeSection().getIconPath());
        // Sections are keyed by their feed URL, not by their name.
        assertEquals("album", config.getSections().get("http://localhost:18642/feeds/photos.xml").getSectionType());
    }

    @Test
    public void headerImageIsOptionalAndSectionWithoutIconIsSkipped() throws Exception {
        String colours = "";
        // Builds the five colour triples with red 1, green 2 and blue 3, each entry followed by a
        // comma so that header_image can come next in the same object.
        for (String key : new String[] {"header_bg", "header_title_bg", "section_header_bg", "row_desc", "row_title"}) {
            colours += "\"" + key + "_red\":\"1\",\"" + key + "_green\":\"2\",\"" + key + "_blue\":\"3\",";
        }
        // The host is padded with spaces, and the first module has no icon.
        String json = "{\"cyvotia_host\":\" h \",\"application\":{\"pk\":\"5\",\"display_name\":\"App\"},"
                + "\"configuration\":{" + colours + "\"header_image\":\"top.png\"},\"build\":{\"pk\":\"2\"},"
                + "\"modules\":[{\"fields\":{\"name\":\"No icon\",\"url\":\"u0\"}},"
                + "{\"fields\":{\"name\":\"Second\",\"url\":\"u1\",\"icon\":\"a/b/c.png\"}}]}";
        AppConfig config = new AppConfig();
        config.init(context, new JSONConfigLoader() {
            @Override
            public InputStream openConfigStream(Context c) throws Exception {
                return new ByteArrayInputStream(json.getBytes("UTF-8"));
            }
        });
        // The spaces around the host are trimmed.
        assertEquals("h", config.getCyvotiaHost());
        // A header_image entry turns hasHeader on; the shipped config expects it off.
        assertTrue(config.getTheme().isHasHeader());
        assertEquals(null, config.getSplashUrl());
        // The module without an icon is dropped, so "Second" becomes both the only section and the
        // home section.
        assertEquals(1, config.getSections().size());
        assertEquals("Second", config.getHomeSection().getSectionName());
        // The icon path "a/b/c.png" keeps only its last segment.
        assertEquals("c.png", config.getHomeSection().getIconPath());
    }
}

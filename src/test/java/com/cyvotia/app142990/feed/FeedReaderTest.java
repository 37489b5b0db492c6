/*
 * Runs CyvoTiaFeedReader over the sample RSS and Atom files under stubs/www/feeds, and over small
 * inline documents. Each test checks the Feed and FeedEntry fields that the format fills. Before
 * each test, setUp creates the config system with the Robolectric application. The inline cases
 * cover entity decoding, an image path inside the description, a DOCTYPE line and an item with no
 * title.
 */
package com.cyvotia.app142990.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app142990.AppDriver;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.feed.reader.CyvoTiaFeedReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/** The RSS 2.0 and Atom readers on the sample feeds. */
@RunWith(RobolectricTestRunner.class)
public class FeedReaderTest {

    @Before
    public void setUp() throws Exception {
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        new AppDriver().endProcess();
    }

    /**
     * Paths are relative to the working directory. Try-with-resources closes the file even if read
     * throws.
     */
    private static Feed read(String name) throws Exception {
        try (InputStream in = new FileInputStream("stubs/www/feeds/" + name)) {
            return new CyvoTiaFeedReader().read(in);
        }
    }

    @Test
    public void rssEntriesCarryTextDatesMediaGeoAndLinks() throws Exception {
        Feed feed = read("news.xml");
        assertEquals("Harbour Town News", feed.getTitle());
        // The base URL is checked in both formats.
        assertEquals("http://localhost:18642/feeds/", feed.getBaseUrl());
        assertEquals(5, feed.getEntries().size());
        FeedEntry first = feed.getEntries().get(0);
        assertEquals("Ann Porter", first.getAuthorName());
        // RSS dates are expected in a day, month, year and clock form; the Atom test expects the
        // ISO 8601 timestamp.
        assertEquals("11 Dec 2026 9:30 AM", first.getPubdate());
        // The description keeps its HTML markup.
        assertTrue(first.getDescription().startsWith("<p>The <b>harbour festival</b>"));
        // The summary is the same text with the tags stripped.
        assertTrue(first.getSummary().startsWith("The harbour festival opened"));
        // Media URLs are split by kind: audio here, video in the second entry.
        assertEquals("http://localhost:18642/media/festival.mp3", first.getPlayableAudioUrl());
        assertEquals("http://localhost:18642/images/harbour.png", first.getThumbnailUrl());
        assertEquals("51.5007", first.getGeoPointLat());
        assertEquals("-0.1246", first.getGeoPointLong());
        assertEquals("http://localhost:18642/media/market.mp4", feed.getEntries().get(1).getPlayableVideoUrl());
        // The third item has no link, and the expected value is null rather than an empty string.
        assertNull(feed.getEntries().get(2).getLink());
        // The fifth entry has only geo data, so its description is null.
        FeedEntry geoOnly = feed.getEntries().get(4);
        assertEquals("51.5033", geoOnly.getGeoPointLat());
        assertNull(geoOnly.getDescription());
    }

    @Test
    public void rssThumbnailFallsBackToFirstImageInDescription() throws Exception {
        // The item has a guid but no link, and its only image is inside the CDATA description.
        String rss = "<rss><channel><title>T</title><link>http://host/feeds/</link><item><title>A &amp; B</title>"
                + "<guid>http://host/a</guid><description><![CDATA[<img src=\"pics/a.png\"/> text]]></description>"
                + "</item></channel></rss>";
        FeedEntry entry = new CyvoTiaFeedReader().read(new ByteArrayInputStream(rss.getBytes("UTF-8")))
                .getEntries().get(0);
        // The &amp; entity in the title is decoded to a plain ampersand.
        assertEquals("A & B", entry.getTitle());
        // The relative path pics/a.png is expected right after the host, without the feeds/ folder
        // of the channel link.
        assertEquals("http://host/pics/a.png", entry.getThumbnailUrl());
        // With no link element, the guid is used as the link.
        assertEquals("http://host/a", entry.getLink());
    }

    @Test
    public void rssWithDoctypeAndItemWithoutTitleIsRead() throws Exception {
        // A DOCTYPE that names an external DTD must not stop the parse.
        String rss = "<!DOCTYPE rss SYSTEM \"rss-0.91.dtd\"><rss><channel><title>T</title><link>http://host/</link>"
                + "<item><description>No title</description></item></channel></rss>";
        FeedEntry entry = new CyvoTiaFeedReader().read(new ByteArrayInputStream(rss.getBytes("UTF-8")))
                .getEntries().get(0);
        // A missing title stays null.
        assertNull(entry.getTitle());
        assertEquals("No title", entry.getDescription());
    }

    @Test
    public void atomEntriesCarryContentSummaryLinkAndThumbnail() throws Exception {
        // In Atom the entry content becomes the description, the summary is plain text, and
        // getImageUrl is checked instead of the thumbnail.
        Feed feed = read("tech.xml");
        assertEquals("Harbour Town Tech", feed.getTitle());
        assertEquals("http://localhost:18642/feeds/", feed.getBaseUrl());
        assertEquals(2, feed.getEntries().size());
        FeedEntry first = feed.getEntries().get(0);
        assertEquals("Library opens a maker space", first.getTitle());
        assertEquals("http://localhost:18642/stories/maker-space", first.getLink());
        assertEquals("2026-12-10T14:00:00Z", first.getPubdate());
        assertTrue(first.getDescription().contains("<b>maker space</b>"));
        assertTrue(first.getSummary().startsWith("The town library now has a maker space"));
        assertEquals("http://localhost:18642/images/market.png", first.getImageUrl());
    }
}

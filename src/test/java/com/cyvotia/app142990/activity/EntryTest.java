/*
 * Tests the entry page opened from a feed row, using the main screen and driver that AppTest
 * supplies. A row is tapped, the intent it produces is started, and the page's WebView client is
 * then handed URLs directly. These are http links and the playaudio, playvideo and showmap
 * schemes, whose effects are checked through started intents, the audio bar, the video view and
 * the map screen. The Geocoder shadow below lets a test choose what an address lookup returns.
 */
package com.cyvotia.app142990.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app142990.AppDriver;
import com.cyvotia.app142990.AppTest;
import com.cyvotia.app142990.R;
import com.cyvotia.app142990.map.MapOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The entry page, share and link, audio, video and the map. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends AppTest {
    /**
     * Audio enclosure of the first entry. It is registered with the shadow media player so that
     * preparing this source succeeds with a known duration.
     */
    private static final String AUDIO = "http://localhost:18642/media/festival.mp3";
    /** Taps the feed row and returns the intent it starts. */
    private Intent tapRow(int position) {
        // The row view is built fresh for the click, with position reused as the id.
        // getNextStartedActivity removes the intent it returns, so each tap is read once.
        ListView list = (ListView) main.findViewById(R.id.feedview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private WebViewActivity openEntry(int position) throws Exception {
        return driver.start(tapRow(position));
    }

    /**
     * Stands in for a tap on a link inside the page by calling the client's
     * shouldOverrideUrlLoading directly. Its return value is ignored and the effect is checked
     * afterwards. The custom-scheme URLs carry a host that is not looked at, so only the scheme
     * selects the action.
     */
    private static void click(Activity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void entryPageShowsFormattedEntryWithCssAndSnippets() throws Exception {
        WebViewActivity page = openEntry(0);
        WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
        // This is the HTML last given to loadDataWithBaseURL. For entry 0 it must carry the style
        // rules, the title script, the header, author and date, and audio and map links but no
        // video link.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(".UIButton-audio"));
        assertTrue(html.contains("<style>body { background: #FFFFFF; }</style>"));
        assertTrue(html.contains("document.title = 'News'"));
        assertTrue(html.contains("<p id='cyvotia-header-title'>Harbour festival opens</p>"));
        assertTrue(html.contains("Ann Porter") && html.contains("11 Dec 2026 9:30 AM"));
        assertTrue(html.contains("playaudio://") && html.contains("showmap://"));
        assertFalse(html.contains("playvideo://"));
        assertTrue(html.contains("href=\"http://localhost:18642/stories/programme\""));
        // An ordinary http link leaves the app as a VIEW intent for the same URL.
        click(page, "http://localhost:18642/stories/programme");
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://localhost:18642/stories/programme", out.getDataString());
    }

    @Test
    public void youTubeAndGeoOnlyEntriesOpenTheirViewerAndCloseOnReturn() throws Exception {
        WebViewActivity video = openEntry(3);
        // Entry 3 starts the video page for a result as soon as it opens. Getting that result
        // finishes the entry page, so returning goes straight back to the list.
        Intent youtube = shadowOf(video).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=harbour42"), youtube.getData());
        shadowOf(video).receiveResult(youtube, Activity.RESULT_OK, null);
        assertTrue(video.isFinishing());
        WebViewActivity geo = openEntry(4);
        // Entry 4 does the same with the map screen, passing the coordinates as string extras.
        Intent map = shadowOf(geo).getNextStartedActivityForResult().intent;
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("51.5033", map.getStringExtra("lat"));
        assertEquals("-0.1195", map.getStringExtra("long"));
        shadowOf(geo).receiveResult(map, Activity.RESULT_OK, null);
        assertTrue(geo.isFinishing());
    }

    @Test
    public void shareAndOpenLinkAreDisabledWithoutLink() throws Exception {
        WebViewActivity page = openEntry(0);
        RoboMenu menu = new RoboMenu(page);
        // Item enabled states are set when the menu is created. The first entry has a link, so
        // share and open link are both on.
        page.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mnu_share).isEnabled() && menu.findItem(R.id.mnu_link).isEnabled());
        shadowOf(page).clickMenuItem(R.id.mnu_share);
        // Share wraps a SEND intent in a chooser. Its text joins the title, the link and the app
        // name in brackets.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Harbour festival opens http://localhost:18642/stories/harbour-festival (shared from News Feed)",
                send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(page).clickMenuItem(R.id.mnu_link);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:18642/stories/harbour-festival", view.getDataString());

        // Entry 2 has no link, so both items are created disabled.
        WebViewActivity noLink = openEntry(2);
        RoboMenu disabled = new RoboMenu(noLink);
        noLink.onCreateOptionsMenu(disabled);
        assertFalse(disabled.findItem(R.id.mnu_share).isEnabled());
        assertFalse(disabled.findItem(R.id.mnu_link).isEnabled());
    }

    @Test
    public void audioBarPlaysPausesSeeksWithinBufferAndCloses() throws Exception {
        // The MediaInfo gives a 10000 ms duration and a 100 ms preparation delay. The play button
        // appears only once the shadow player reports itself prepared, and the spinner is gone by
        // then.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(10000, 100));
        WebViewActivity page = openEntry(0);
        click(page, "playaudio://this-does-not-matter");
        View bar = page.findViewById(R.id.web_control_panel);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Showing the bar starts an animation on it. Closing it later leaves an animation that
        // keeps its end state, which is what getFillAfter checks.
        assertNotNull(bar.getAnimation());
        View play = page.findViewById(R.id.audiobar_play);
        View pause = page.findViewById(R.id.audiobar_pause);
        AppDriver.idleUntil(() -> play.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
        play.performClick();
        assertTrue(page.player.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_progress);
        // Progress above zero shows the seek bar is being moved on from the playing position.
        AppDriver.idleUntil(() -> seek.getProgress() > 0);

        // the media engine reports half the stream buffered
        MediaPlayer.OnBufferingUpdateListener buffering =
                ReflectionHelpers.getField(page.player, "mOnBufferingUpdateListener");
        // The listener the page set on the player sits in a private field. Calling it directly
        // reports 50 percent buffered.
        buffering.onBufferingUpdate(page.player, 50);
        assertEquals(50, page.player.getBufferedPercent());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        // The drag asks for 90 percent of 10000 ms, that is 9000 ms. Only 50 percent is buffered,
        // so the seek stops at the buffered limit of 5000 ms; the 300 ms margin allows for the
        // position moving on a little.
        seek.setProgress(seek.getMax() * 9 / 10);
        listener.onStopTrackingTouch(seek);
        // Lets queued work run so the seek is applied before the position is read.
        AppDriver.idleUntil(() -> true);
        assertTrue(Math.abs(page.player.getCurrentPosition() - 5000) < 300);

        pause.performClick();
        assertFalse(page.player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        page.findViewById(R.id.audiobar_close).performClick();
        assertTrue(bar.getAnimation().getFillAfter());
    }

    @Test
    public void videoButtonPlaysEnclosureInVideoView() throws Exception {
        WebViewActivity page = openEntry(1);
        click(page, "playvideo://this-does-not-matter");
        // The play-video intent is started through the driver. The video view must hold the second
        // entry's enclosure URL and be in the started state.
        Activity player = driver.start(shadowOf(page).getNextStartedActivity());
        VideoView video = (VideoView) player.findViewById(R.id.feed_video_view);
        assertEquals("http://localhost:18642/media/market.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    /** The platform's geocoding service, answering from a list that the test sets. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * This list is static and so shared by every use of the shadow. It starts empty, and the
         * map test sets it to null and then to a one-address list. getFromLocation ignores its
         * coordinates and maxResults.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = AddressBook.class)
    public void mapButtonCentresMarkerAndFindAddressOpensGeoQuery() throws Exception {
        WebViewActivity page = openEntry(0);
        click(page, "showmap://this-does-not-matter");
        MapViewActivity map = driver.start(shadowOf(page).getNextStartedActivity());
        MapView view = (MapView) map.findViewById(R.id.feed_map_view);
        // The centre is in microdegrees: 51500700 is 51.5007 degrees north and -124600 is 0.1246
        // degrees west, the first entry's location.
        assertEquals(51500700, view.getController().getCenter().getLatitudeE6());
        assertEquals(-124600, view.getController().getCenter().getLongitudeE6());
        // The first overlay holds the marker, titled with the entry title.
        MapOverlay overlay = (MapOverlay) view.getOverlays().get(0);
        assertEquals("Harbour festival opens", overlay.getItem(0).getTitle());

        // An empty address list, and then a null one, both start nothing.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        assertNull(shadowOf(map).getNextStartedActivity());
        AddressBook.addresses = null;
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        assertNull(shadowOf(map).getNextStartedActivity());
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "Bridge Street");
        address.setLocality("London");
        AddressBook.addresses = Collections.singletonList(address);
        // With one address, the lookup opens a geo query made of its first address line and
        // locality joined by a space.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:0,0?q=Bridge Street London", geo.getDataString());
    }
}

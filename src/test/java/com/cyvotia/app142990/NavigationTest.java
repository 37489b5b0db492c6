/*
 * Checks navigation on the main screen: the sections drawer, refresh, back, the error page with
 * its button, and list thumbnails. Assertions read the status text in sliderText and the child
 * shown by the main flipper, waiting through AppDriver.idleUntil. HOME is the stub server's feed
 * url that is looked up in the feed cache; openSection and status are also used by other tests.
 */
package com.cyvotia.app142990;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app142990.activity.MainActivity;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Sections, refresh, back, the error page and thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {
    static final String HOME = "http://localhost:18642/feeds/news.xml";
    /** Opens the drawer from the menu and taps the section row. */
    static void openSection(MainActivity main, int position) {
        // The drawer is waited on until it is open, because the section list is read from it.
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
        AppDriver.idleUntil(slider::isOpened);
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
        // The tap must close the drawer at once; this is checked before any idling.
        assertFalse(slider.isOpened());
    }

    static String status(MainActivity main) {
        return ((TextView) main.findViewById(R.id.sliderText)).getText().toString();
    }

    @Test
    public void sectionsMenuOpensDrawerAndTapLoadsSection() {
        // Position 1 is the Tech section, and its first entry title is checked through a freshly
        // built row view.
        openSection(main, 1);
        ListView list = (ListView) main.findViewById(R.id.feedview);
        AppDriver.idleUntil(() -> status(main).equals("Tech") && AppDriver.showing(main, R.id.feedview));
        assertEquals("Library opens a maker space",
                StartupTest.text(list.getAdapter().getView(0, null, list), R.id.entryTitle));
        openSection(main, 2);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        AppDriver.idleUntil(() -> status(main).equals("Photos") && AppDriver.showing(main, R.id.albumview));
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void refreshDropsCachedFeedAndItsFileThenReloads() {
        // The launch has already loaded HOME, so this returns the ref made then.
        FeedCacheRef before = SystemManager.getInstance().getCacheSystem().getFeedCache().get(HOME);
        File file = before.getFile(main);
        // a kept file would be read again as it is; a dropped one is downloaded anew
        assertTrue(file.setLastModified(1000));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Refresh drops the cached feed synchronously: the old ref's feed is null before any
        // idling.
        assertNull(before.getFeed());
        // A modified time past 1000 shows the file was written anew.
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.feedview) && file.lastModified() > 1000);
        FeedCacheRef after = SystemManager.getInstance().getCacheSystem().getFeedCache().get(HOME);
        // The reload must go into a new ref, not refill the old one, and that ref must hold five
        // entries.
        assertNotSame(before, after);
        assertEquals(5, after.getFeed().getEntries().size());
    }

    @Test
    public void backShowsPreviousSection() {
        openSection(main, 1);
        AppDriver.idleUntil(() -> status(main).equals("Tech"));
        // Back must return to News and keep the activity open rather than finishing it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.idleUntil(() -> status(main).equals("News") && AppDriver.showing(main, R.id.feedview));
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedFeedShowsErrorPageWhoseButtonGoesBack() {
        openSection(main, 1);
        AppDriver.idleUntil(() -> status(main).equals("Tech"));
        // With the server stopped, refresh must show "Aw Snap!" and the connection-failed text,
        // and the error button must lead back to News.
        driver.stopServer();
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.errorview));
        assertEquals("Aw Snap!", status(main));
        assertEquals("The connection failed.",
                ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        main.findViewById(R.id.btn_errorview).performClick();
        AppDriver.idleUntil(() -> status(main).equals("News") && AppDriver.showing(main, R.id.feedview));
    }

    @Test
    public void errorPageWithoutHistoryGoesToViewInItsTag() {
        // Here the error comes on the first section, with no earlier section visited, yet the
        // button must still end on the feed view titled News.
        driver.stopServer();
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.errorview));
        main.findViewById(R.id.btn_errorview).performClick();
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.feedview));
        assertEquals("News", status(main));
    }

    @Test
    public void thumbnailsLoadAndTinyImagesStayHidden() {
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Waits for the first two rows' icons; the third row's icon is expected to stay GONE.
        AppDriver.idleUntil(() -> list.getChildCount() > 2
                && list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE
                && list.getChildAt(1).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.entryIcon).getVisibility());
        // The harbour image's thumbnail file must exist on disk once its row has shown.
        File thumb = SystemManager.getInstance().getCacheSystem().getImageCache()
                .get("http://localhost:18642/images/harbour.png").getThumbnailFile(main);
        assertTrue(thumb.exists());
    }
}

/*
 * Robolectric tests that run the app against the stub server through AppDriver. They cover the
 * splash screen's hand-off to the main screen with the home feed already cached, and what the main
 * screen shows. They also cover how session reports are sent or kept when sending fails, the
 * analytics log lines, and building and updating an ad view. Every test starts the server first;
 * afterwards the app process is ended and the server stopped.
 */
package com.cyvotia.app142990;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app142990.activity.MainActivity;
import com.cyvotia.app142990.activity.SplashActivity;
import com.cyvotia.app142990.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app142990.config.SystemConfig;
import com.cyvotia.app142990.systems.AdSystem;
import com.millennialmedia.android.MMAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

/** The start, the main screen, session reports, analytics and ads. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * JUnit makes a new instance for each test method, so each test has its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        driver.endProcess();
        driver.stopServer();
    }

    @Test
    public void splashPreloadsHomeFeedThenOpensMain() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = driver.start(launcher);
        assertNotNull(splash.findViewById(R.id.splash_image));
        // The splash minimum time lives in the private properties of the SystemConfig singleton.
        // Raising it to 3000 ms opens a window in which the feed has loaded but the main screen is
        // not yet started. The old value is put back in the finally block so later tests see it.
        Field field = SystemConfig.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties sysConfig = (Properties) field.get(SystemConfig.getInstance());
        String minTime = sysConfig.getProperty("splash.min.ms");
        sysConfig.setProperty("splash.min.ms", "3000");
        Intent next;
        try {
            // the loaded feed keeps the splash up until the minimum time, without blocking the main thread
            Field loaded = SplashActivity.class.getDeclaredField("callbackComplete");
            loaded.setAccessible(true);
            // The splash's private callbackComplete flag is read on every check. The lambda cannot
            // throw the checked IllegalAccessException, so it is rethrown as an AssertionError
            // that fails the test.
            AppDriver.idleUntil(() -> {
                try {
                    return loaded.getBoolean(splash);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            // peek leaves the intent queued, so a null here shows nothing has been started yet,
            // while awaitStarted can still take the main screen's intent afterwards.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            next = driver.awaitStarted(splash);
        } finally {
            sysConfig.setProperty("splash.min.ms", minTime);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Home feed URL on the stub server. Its cache entry must already hold a parsed feed, which
        // shows the splash loaded it before handing off.
        String home = "http://localhost:18642/feeds/news.xml";
        assertNotNull(SystemManager.getInstance().getCacheSystem().getFeedCache().get(home).getFeed());
    }

    @Test
    public void mainScreenShowsHeaderAdSectionsAndHomeRows() throws Exception {
        MainActivity main = driver.launchHome();
        assertEquals("News Feed", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        assertEquals("News", ((TextView) main.findViewById(R.id.sliderText)).getText().toString());
        // The ad marker's first child must be an image view with a drawable set.
        ViewGroup marker = (ViewGroup) main.findViewById(R.id.ad_marker);
        assertNotNull(((ImageView) marker.getChildAt(0)).getDrawable());
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        assertEquals(3, sections.getAdapter().getCount());
        // Passing null as the convert view makes the adapter build a fresh row each time. Position
        // 1 is the second of the three sections.
        View tech = sections.getAdapter().getView(1, null, sections);
        assertEquals("Tech", ((TextView) tech.findViewById(R.id.sectionName)).getText().toString());
        assertNotNull(((ImageView) tech.findViewById(R.id.sectionIcon)).getDrawable());
        ListView list = (ListView) main.findViewById(R.id.feedview);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Harbour festival opens", text(first, R.id.entryTitle));
        assertTrue(text(first, R.id.entryDescription).startsWith("The harbour festival opened"));
        assertEquals("Ann Porter", text(first, R.id.authorName));
        assertEquals("11 Dec 2026 9:30 AM", text(first, R.id.pubDate));
        // Media icons follow each entry: the first row shows audio and map icons but no video
        // icon, and the second row shows the video icon. The fourth row hides its author line with
        // GONE rather than showing it empty.
        assertEquals(View.VISIBLE, first.findViewById(R.id.entryAudioIcon).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.entryGeoIcon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.entryMovieIcon).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.entryMovieIcon).getVisibility());
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, fourth.findViewById(R.id.authorName).getVisibility());
    }

    @Test
    public void sessionIsReportedAndItsFileDeleted() throws Exception {
        MainActivity main = driver.launchHome();
        // Passes once the stub server has counted exactly one accepted session and no file
        // starting with session_ remains, that is, once the report was sent and its file deleted.
        AppDriver.idleUntil(() -> driver.server.getSessionsAccepted() == 1
                && AppDriver.files(main.getFilesDir(), "session_").length == 0);
    }

    @Test
    public void unsentSessionIsKeptAndSentOnNextStart() throws Exception {
        // With the server down the start fails and shows the error view. The half-second pause
        // leaves time for the session file to be written, and exactly one must stay on disk.
        driver.stopServer();
        MainActivity main = driver.launch();
        File files = main.getFilesDir();
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.errorview));
        Thread.sleep(500);
        assertEquals(1, AppDriver.files(files, "session_").length);
        driver.endProcess();
        driver.startServer();
        // Nothing could be sent while the server was down, so reaching two accepted sessions with
        // no file left means the kept report went out along with the new start's.
        driver.launchHome();
        AppDriver.idleUntil(() -> driver.server.getSessionsAccepted() == 2
                && AppDriver.files(files, "session_").length == 0);
    }

    @Test
    public void analyticsSessionStartEndAndErrors() throws Exception {
        driver.stopServer();
        driver.launch();
        // With the server down, the analytics tag must log a session start with the expected key
        // and at least one error line. Destroying every activity must then log the session end.
        AppDriver.idleUntil(() -> flurry().contains("onStartSession NEWSFEED-142990")
                && flurry().stream().anyMatch(m -> m.startsWith("onError")));
        driver.destroyAll();
        assertTrue(flurry().contains("onEndSession"));
    }

    @Test
    public void millennialAdIsBuiltAndAskedForAnAd() throws Exception {
        MainActivity main = driver.launchHome();
        AdSystem ads = SystemManager.getInstance().getAdSystem();
        // The ad system builds the view for the given network key. Asking it for an update must
        // log an ad request with the expected id, and the network's extras must not be in test
        // mode.
        View ad = ads.createAd(main, "millennial");
        assertTrue(ad instanceof MMAdView);
        ads.triggerUpdate(main, ad, "millennial");
        assertTrue(ShadowLog.getLogsForTag("MMAdView").stream().anyMatch(l -> l.msg.equals("callForAd 28911")));
        assertFalse(new MillennialAdViewFactory().getExtras(main).isTestMode());
    }

    /**
     * Reads a TextView's text by id from a row. It throws if the id is missing or names another
     * kind of view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Messages logged under the analytics tag, in log order. A new list is built on each call, so
     * the waits above see lines logged after they began.
     */
    private static List<String> flurry() {
        return ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg).collect(Collectors.toList());
    }
}

/*
 * Runs HttpClientDownloader, URLDownloader and FallbackDownloader against a local HTTP server that
 * serves stubs/www, then checks the Result codes and the bytes written. setUp starts the server,
 * creates the config system and the two downloaders, then initialises the HTTP client. tearDown
 * destroys the HTTP client before ending the process and stopping the server. The failing helper
 * is a primary with a fixed answer, so the fallback rules can be tested without real network
 * faults. One test also checks the texts from Result.getResultDescription.
 */
package com.cyvotia.app142990.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app142990.AppDriver;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.event.ICallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The downloaders against the stub server: fallback, size cap and 404; and the result texts. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * This URL serves stubs/www/feeds/news.xml, so the downloaded bytes can be compared with that
     * file on disk.
     */
    private static final String FEED = "http://localhost:18642/feeds/news.xml";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();
    private HttpClientDownloader http;
    private URLDownloader url;

    @Before
    public void setUp() throws Exception {
        driver.startServer();
        SystemManager.getInstance().getConfigSystem().onCreate(context);
        http = new HttpClientDownloader(context);
        url = new URLDownloader(context);
        // Only the HTTP client downloader is initialised here; tearDown destroys it to match.
        http.init(context);
    }

    @After
    public void tearDown() throws Exception {
        http.destroy(context);
        driver.endProcess();
        driver.stopServer();
    }

    /** A primary that always answers the given result after writing the given text. */
    private static IDownloader failing(int result, String written) {
        return new IDownloader() {
            public void init(Context context) {
            }

            public void destroy(Context context) {
            }

            public int get(String u, OutputStream out, ICallback<?> callback) {
                try {
                    // The helper writes before it returns, so a test can see whether a failed
                    // primary's bytes stay in the output.
                    out.write(written.getBytes());
                } catch (IOException e) {
                    // Turns the checked IOException into an AssertionError, so the test fails.
                    throw new AssertionError(e);
                }
                return result;
            }
        };
    }

    @Test
    public void httpClientDownloadsWholeFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole body must match the file byte for byte.
        assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(http, url).get(FEED, out, null));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/feeds/news.xml")), out.toByteArray());
    }

    @Test
    public void failedPrimaryFallsBackButNotWhenTooLargeOrOutOfMemory() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(Result.RESULT_SUCCESS,
                new FallbackDownloader(failing(Result.RESULT_FAIL_IO_ERROR, "<rss>broken off"), url).get(FEED, out, null));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/feeds/news.xml")), out.toByteArray());
        out.reset();
        // Data-too-large and out-of-memory results are returned as they are, with no retry through
        // the secondary. The empty output shows that the secondary wrote nothing.
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE,
                new FallbackDownloader(failing(Result.RESULT_FAIL_DATA_TOO_LARGE, ""), url).get(FEED, out, null));
        assertEquals(Result.RESULT_FAIL_OUT_OF_MEMORY,
                new FallbackDownloader(failing(Result.RESULT_FAIL_OUT_OF_MEMORY, ""), url).get(FEED, out, null));
        assertEquals(0, out.size());
    }

    @Test
    public void sizeCapStopsBothDownloaders() throws Exception {
        http.setMaxDataSizeBytes(1000);
        url.setMaxDataSizeBytes(1000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The HTTP client writes nothing once the cap of 1000 bytes is exceeded. The URL
        // downloader may leave up to 1000 bytes in the output.
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, http.get(FEED, out, null));
        assertEquals(0, out.size());
        assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, url.get(FEED, out, null));
        assertTrue(out.size() <= 1000);
        // each refused answer gives its connection back, so more of them than the pool holds finish
        CompletableFuture.runAsync(() -> {
            for (int i = 0; i < 3; i++) {
                assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, http.get(FEED, new ByteArrayOutputStream(), null));
            }
        }).get(20, TimeUnit.SECONDS);
        // a cap of zero is none
        http.setMaxDataSizeBytes(0);
        out.reset();
        // With the cap at zero, the full file downloads.
        assertEquals(Result.RESULT_SUCCESS, http.get(FEED, out, null));
    }

    @Test
    public void missingFileIsNotFoundAndServerDownIsIoError() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String gone = "http://localhost:18642/feeds/gone.xml";
        // A 404 gives not-found even with the fallback in place.
        assertEquals(Result.RESULT_FAIL_NOT_FOUND, new FallbackDownloader(http, url).get(gone, out, null));
        driver.stopServer();
        // Once the server is stopped, the refused connection gives an IO error.
        assertEquals(Result.RESULT_FAIL_IO_ERROR, new FallbackDownloader(http, url).get(FEED, out, null));
    }

    @Test
    public void resultTextIsLocalisedOrTheCodeName() {
        // A code with a localised string gets that text. RESULT_SUCCESS_CACHE falls back to its
        // constant's name, and an unknown code such as 42 gives null.
        assertEquals("The page could not be found.", Result.getResultDescription(context, Result.RESULT_FAIL_NOT_FOUND));
        assertEquals("RESULT_SUCCESS_CACHE", Result.getResultDescription(context, Result.RESULT_SUCCESS_CACHE));
        assertEquals(null, Result.getResultDescription(context, 42));
    }
}

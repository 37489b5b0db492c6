/*
 * Drives the app through the photo album, airplane mode and a restart. It checks the results
 * through the views and the shared SystemManager. Each test starts from AppTest's launched home
 * feed. Waits use AppDriver.idleUntil on a condition rather than fixed delays, because the loads
 * finish only as the main looper is idled.
 */
package com.cyvotia.app142990;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app142990.activity.AlbumImageActivity;
import com.cyvotia.app142990.activity.MainActivity;
import com.cyvotia.app142990.systems.ConnectionSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The album, offline mode and the caches across restarts. */
@RunWith(RobolectricTestRunner.class)
public class AlbumOfflineCacheTest extends AppTest {
    /**
     * Taps a grid cell, starts the AlbumImageActivity that the tap asked for, then waits until its
     * flipper has left its first child, so that either the image or the error is showing.
     */
    private AlbumImageActivity openPhoto(GridView grid, int position) throws Exception {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // getNextStartedActivity takes the intent off main's queue, so each tap's intent is read
        // exactly once.
        AlbumImageActivity photo = driver.start(shadowOf(main).getNextStartedActivity());
        ViewFlipper flipper = (ViewFlipper) photo.findViewById(R.id.album_content_flipper);
        AppDriver.idleUntil(() -> flipper.getDisplayedChild() != 0);
        return photo;
    }

    @Test
    public void albumShowsThumbnailsAndOpensImageOrError() throws Exception {
        // Position 2 in the sections list is the Photos album.
        NavigationTest.openSection(main, 2);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        // Waits for five cells with the first and third images visible; the fourth cell is
        // expected to stay GONE.
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.albumview) && grid.getChildCount() == 5
                && grid.getChildAt(0).getVisibility() == View.VISIBLE
                && grid.getChildAt(2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getChildAt(3).getVisibility());

        AlbumImageActivity photo = openPhoto(grid, 0);
        ViewFlipper flipper = (ViewFlipper) photo.findViewById(R.id.album_content_flipper);
        assertEquals(R.id.album_image_view, flipper.getCurrentView().getId());
        // The first photo must decode to an intrinsic width of 200 and show its caption.
        assertEquals(200, ((ImageView) photo.findViewById(R.id.album_image)).getDrawable().getIntrinsicWidth());
        assertEquals("The park in winter", ((TextView) photo.findViewById(R.id.album_caption)).getText().toString());
        // Opening a second photo before destroying the first checks that tearing down one activity
        // leaves the bitmap shown by the other unrecycled.
        AlbumImageActivity second = openPhoto(grid, 2);
        driver.destroy(photo);
        ImageView secondImage = (ImageView) second.findViewById(R.id.album_image);
        assertFalse(((BitmapDrawable) secondImage.getDrawable()).getBitmap().isRecycled());

        // The fifth cell is expected to fail to load, leaving its flipper on album_error.
        AlbumImageActivity lost = openPhoto(grid, 4);
        assertEquals(R.id.album_error, ((ViewFlipper) lost.findViewById(R.id.album_content_flipper)).getCurrentView().getId());
    }

    /**
     * Writes the setting that ConnectionUtils reads, then sends the connectivity broadcast so the
     * app rechecks its state; a single idle pass lets the receiver run.
     */
    private void setAirplaneMode(int on) {
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idleUntil(() -> true);
    }

    @Test
    public void airplaneModeFailsLoadsUntilItIsOff() {
        setAirplaneMode(1);
        assertEquals(ConnectionSystem.State.AIRPLANE_MODE,
                SystemManager.getInstance().getConnectionSystem().getConnectionState());
        // While airplane mode is on, refresh must end on the error page with the no-network text.
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.errorview));
        assertEquals("No network connection.",
                ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        setAirplaneMode(0);
        assertEquals(ConnectionSystem.State.CONNECTED,
                SystemManager.getInstance().getConnectionSystem().getConnectionState());
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.feedview));
        // With airplane mode off, a broadcast that carries EXTRA_NO_CONNECTIVITY must still move
        // the state to NOT_CONNECTED, and the next refresh must fail again.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        AppDriver.idleUntil(() -> true);
        assertEquals(ConnectionSystem.State.NOT_CONNECTED,
                SystemManager.getInstance().getConnectionSystem().getConnectionState());
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.errorview));
    }

    @Test
    public void cachesAreSavedOnDestroyAndRestoredOnNextStart() throws Exception {
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Waits for the first row's icon to show, so that the image cache holds an entry to save.
        AppDriver.idleUntil(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
        File store = main.getCacheDir();
        // Destroying every activity must write feed.cache and image.cache into the cache
        // directory.
        driver.destroyAll();
        assertTrue(new File(store, "feed.cache").exists());
        assertTrue(new File(store, "image.cache").exists());
        // With the server stopped, whatever the relaunch shows can only come from the restored
        // caches.
        driver.stopServer();

        MainActivity again = driver.launchHome();
        assertTrue(SystemManager.getInstance().getCacheSystem().getImageCache().keySet()
                .contains("http://localhost:18642/images/harbour.png"));
        ListView rows = (ListView) again.findViewById(R.id.feedview);
        // All five rows appear straight from the restored feed cache, and the first icon still
        // loads without the server.
        assertEquals(5, rows.getAdapter().getCount());
        AppDriver.idleUntil(() -> rows.getChildCount() > 0
                && rows.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
    }
}

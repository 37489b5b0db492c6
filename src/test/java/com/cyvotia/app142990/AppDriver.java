package com.cyvotia.app142990;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app142990.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app142990.systems.HistorySystem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Plays the host's part: starts the stub server, launches the app from its launcher intent,
 * starts the activities it asks for and idles the main looper while the app's background loads
 * finish.
 */
public final class AppDriver {
    /**
     * The tests' urls name this port, so both must change together.
     */
    public static final int PORT = 18642;

    public StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    public void startServer() throws Exception {
        // Serves files from stubs/www, relative to the working directory.
        server = StubServer.start(PORT, new File("stubs/www"));
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Launches the launcher activity and the activity it starts, and idles until that shows. */
    public <T extends Activity> T launch() throws Exception {
        // Limited to the app's own package, so only its launcher activity resolves.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        // start loads the class from the component name, so the component must be set.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = start(launcher);
        // The launcher screen is kept running, and the screen it asks for becomes the result.
        Intent next = awaitStarted(splash);
        return start(next);
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name a component; an implicit intent fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume. The controller is kept for
        // destroy and destroyAll.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Destroys one started activity, as the system does when the user leaves it. */
    public void destroy(Activity activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                // Every controller holding this activity is destroyed. destroyAll later skips it
                // because it is already destroyed.
                c.pause().stop().destroy();
            }
        }
    }

    /** Idles until the activity asks for another one, and returns that intent. */
    public Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-slot array, because the lambda cannot assign a local. getNextStartedActivity
        // consumes the intent, so it is kept in the array.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 20000 ms after the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round advances the looper clock by 50 ms. The condition is only checked after
            // that, so the looper always idles at least once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The real sleep gives background threads time to finish between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True once the main flipper shows the child with this id. */
    public static boolean showing(Activity main, int viewId) {
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
        // The main flipper must have a current view.
        return flipper.getCurrentView().getId() == viewId;
    }

    /** Launches the app and idles until the home feed list shows. */
    public MainActivity launchHome() throws Exception {
        MainActivity main = launch();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // The adapter check waits until the list has been given its data as well as shown.
        idleUntil(() -> showing(main, R.id.feedview) && list.getAdapter() != null);
        return main;
    }

    /** The app's files with this name prefix. */
    public static File[] files(File dir, String prefix) {
        // listFiles gives null for a missing directory; an empty array is returned instead.
        File[] found = dir.listFiles((d, name) -> name.startsWith(prefix));
        return found == null ? new File[0] : found;
    }

    /** Destroys what was started, as the system does when the app is closed. */
    public void destroyAll() {
        // Newest first, as the system tears down a back stack. Activities already destroyed are
        // skipped.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Cleared so that a later launch starts with an empty list.
        started.clear();
    }

    /** Ends the app as a process exit would: the history's last place goes with it. */
    public void endProcess() throws Exception {
        destroyAll();
        // Visits each id from CONNECTION_SYSTEM down to LOG_SYSTEM in steps of 10, so every step
        // must name a system.
        for (int id = SystemManager.CONNECTION_SYSTEM; id >= SystemManager.LOG_SYSTEM; id -= 10) {
            SystemManager.getInstance().getSystem(id).onDestroy(RuntimeEnvironment.getApplication());
        }
        // The history system outlives this call, so its last place is cleared through the field by
        // name. Renaming the field breaks this.
        Field last = HistorySystem.class.getDeclaredField("last");
        last.setAccessible(true);
        last.set(SystemManager.getInstance().getHistorySystem(), null);
    }
}

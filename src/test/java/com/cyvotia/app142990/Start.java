/*
 * Launches the app through AppDriver against the stub server and waits until the feed list has its
 * adapter. It then prints the header and status texts, every section name and every feed row to
 * standard output. After a further wait for images, it draws the window's decor view into a bitmap
 * and writes it as a PNG under target. Native graphics mode is what makes that drawing produce
 * real pixels. The finally block ends the app process and stops the server whatever fails before
 * it.
 */
package com.cyvotia.app142990;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app142990.activity.MainActivity;
import com.cyvotia.app142990.config.Section;
import com.cyvotia.app142990.feed.components.FeedEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in Robolectric from its launcher intent with the stub server, prints
 * what the main screen shows and saves it as target/main-screen.png. Run with
 * mvn test -Dtest=Start (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        // App log output goes to standard output during start-up. It is switched off again once
        // the list is ready, so the printed report is not mixed with log lines.
        ShadowLog.stream = System.out;
        AppDriver driver = new AppDriver();
        driver.startServer();
        try {
            MainActivity main = driver.launch();
            ListView list = (ListView) main.findViewById(R.id.feedview);
            // Both conditions are needed because the rows are read from the list's adapter below,
            // and getAdapter returns null until the feed is bound.
            AppDriver.idleUntil(() -> AppDriver.showing(main, R.id.feedview) && list.getAdapter() != null);
            ShadowLog.stream = null;
            System.out.println("== " + main.getClass().getSimpleName());
            System.out.println("header: " + text(main, R.id.titletext));
            System.out.println("status: " + text(main, R.id.sliderText));
            Adapter sections = ((ListView) main.findViewById(R.id.section_list)).getAdapter();
            for (int i = 0; i < sections.getCount(); i++) {
                System.out.println("section: " + ((Section) sections.getItem(i)).getSectionName());
            }
            Adapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                FeedEntry e = (FeedEntry) rows.getItem(i);
                System.out.println("row: " + e.getTitle() + " | " + e.getAuthorName() + " | "
                        + e.getPubdate() + " | " + e.getSummary());
            }
            // let the thumbnails arrive before the picture is taken
            AppDriver.idleUntil(() -> true);
            // The real-time pause lets work on other threads finish. The idle calls on either side
            // run what was queued before it and what those threads posted back.
            Thread.sleep(1500);
            AppDriver.idleUntil(() -> true);
            View root = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the view must already have a
            // non-zero width and height for createBitmap to accept them.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: " + png.getPath());
        } finally {
            driver.endProcess();
            driver.stopServer();
        }
    }

    /**
     * Any visibility other than VISIBLE, INVISIBLE or GONE alike, prints as (hidden), so stale
     * text in a hidden view is not reported.
     */
    private static String text(MainActivity main, int id) {
        TextView view = (TextView) main.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }
}

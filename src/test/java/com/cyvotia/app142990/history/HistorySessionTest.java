/*
 * Runs two separate checks. History is checked as a back stack with a size limit. SessionQueue is
 * checked for saving sessions to files in the app's files directory, restoring them into a new
 * queue and deleting them. A Session is also restored from a file written by hand, which pins down
 * the line format.
 */
package com.cyvotia.app142990.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app142990.AppDriver;
import com.cyvotia.app142990.session.Session;
import com.cyvotia.app142990.session.SessionQueue;
import com.cyvotia.app142990.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The history's back stack and the session queue's files. */
@RunWith(RobolectricTestRunner.class)
public class HistorySessionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        new AppDriver().endProcess();
    }

    @Test
    public void historyKeepsAtMostMaxAndStepsBack() {
        History history = new History();
        // With a limit of 3, adding u1 to u4 drops u1, the oldest, and leaves u2, u3 and u4.
        history.setMaxHistory(3);
        for (int i = 1; i <= 4; i++) {
            history.add("u" + i, "s" + i, i);
        }
        assertEquals(3, history.size());
        assertTrue(history.contains("u4"));
        assertFalse(history.contains("u1"));
        // peekPrevious looks one step back from u4 without moving.
        assertEquals("u3", history.peekPrevious().url);
        // Each previous call steps back once, to u3 and then to u2. A third step past the oldest
        // entry gives null instead of wrapping around.
        assertEquals("u3", history.previous().url);
        assertEquals("u2", history.previous().url);
        assertNull(history.previous());
        assertNull(history.peekPrevious());
    }

    @Test
    public void sessionQueueSavesRestoresAndDestroysSessionFiles() throws Exception {
        SessionQueue queue = new SessionQueue();
        Session first = new Session("session_1");
        // Starting and stopping sets both timestamps, so the restored copy can be compared with
        // it.
        first.start();
        first.stop();
        queue.enqueue(first);
        queue.enqueue(new Session("session_2"));
        queue.save(context);
        SessionQueue restored = new SessionQueue();
        restored.restore(context);
        assertEquals(2, restored.size());
        // Restore is not assumed to keep queue order, so the test takes the second session when
        // the first is not session_1.
        Session again = restored.dequeue();
        if (!again.getName().equals("session_1")) {
            again = restored.dequeue();
        }
        assertEquals(first.getStartTimeMS(), again.getStartTimeMS());
        assertEquals(first.getEndTimeMS(), again.getEndTimeMS());
        restored.destroy(context);
        // destroy leaves no file with the session_ prefix.
        assertEquals(0, AppDriver.files(context.getFilesDir(), "session_").length);
        // an empty value is saved as a line that ends with the delimiter
        try (FileOutputStream out = context.openFileOutput("session_3", Context.MODE_PRIVATE)) {
            // Each line is a Base64 key, a colon and a Base64 value. Restore must still succeed
            // and read startTimeMS as 5.
            out.write((Base64.encodeBytes("startTimeMS".getBytes()) + ":" + Base64.encodeBytes("5".getBytes())
                    + "\n" + Base64.encodeBytes("note".getBytes()) + ":\n").getBytes());
        }
        Session withEmpty = new Session("session_3");
        assertTrue(withEmpty.restore(context));
        assertEquals(5, withEmpty.getStartTimeMS());
    }
}

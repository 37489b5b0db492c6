/*
 * Keeps pending Session objects in a concurrent first-in, first-out queue and mirrors them to the
 * app's files directory. save writes every queued session, restore builds a session for each file
 * whose name starts with "session_" and appends it, and destroy deletes those files but leaves the
 * in-memory queue alone. A failure on one session goes to ErrorHandler and the loop moves on to
 * the next.
 */
package com.cyvotia.app142990.session;

import android.content.Context;

import com.cyvotia.app142990.error.ErrorHandler;

import java.io.File;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {

    private Queue<Session> sessions;

    public SessionQueue() {
        sessions = new ConcurrentLinkedQueue<Session>();
    }

    /**
     * Returns the live queue, so callers can change it outside the synchronized methods.
     */
    public final Queue<Session> getSessions() {
        return sessions;
    }

    public synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    public synchronized Session dequeue() {
        // Returns null when the queue is empty.
        return sessions.poll();
    }

    public final void save(final Context context) {
        if (!sessions.isEmpty()) {
            Iterator<Session> iSessions = sessions.iterator();
            Session session;
            while(iSessions.hasNext()) {
                session = iSessions.next();
                try {
                    session.save(context);
                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

    public final synchronized void restore(final Context context) {
        // listFiles returns null if the directory cannot be read, and the null check then skips
        // the loop.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for(File file : files) {
                try {
                    // The file name becomes the session name before restore runs.
                    Session session = new Session(file.getName());
                    session.restore(context);
                    sessions.add(session);
                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

    public final void destroy(final Context context) {
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }

    public int size() {
        return sessions.size();
    }
}

/*
 * Records sessions and sends them from a background daemon thread. doOnCreate restores the queue
 * from storage, installs a default URL transport, replaces any existing sender thread and starts a
 * new one, then records a session start. onSessionStart saves a new session, enqueues it and wakes
 * the sender. The sender drains the queue and destroys only the sessions the transport reports as
 * sent. It then waits on its own monitor until wake or finish is called. The queue and the
 * transport field are shared between the calling thread and the sender.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.session.ISessionTransport;
import com.cyvotia.app142990.session.Session;
import com.cyvotia.app142990.session.SessionQueue;
import com.cyvotia.app142990.session.transport.UrlSessionTransport;

/**
 * This system handles creating session records and passing them to a
 * session transport on a background thread.
 */
public class SessionSystem extends BaseSystem {

    /**
     * Can be replaced through setTransport at any time; the sender reads this field for each
     * dequeued session.
     */
    private ISessionTransport transport;

    private SessionQueue queue;
    private Sender sender;

    public SessionSystem() {
        this.sender = null;
    }

    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    /**
     * Does nothing before doOnCreate has created the queue.
     */
    public final void clear(Context ctx) {
        if (queue != null) {
            queue.destroy(ctx);
        }
    }

    @Override
    protected void doOnCreate(Context ctx) throws Exception {
        queue = new SessionQueue();
        queue.restore(ctx);

        // create a default transport
        UrlSessionTransport transport = new UrlSessionTransport();
        transport.init(ctx);
        this.transport = transport;

        // Finishing the old sender first keeps a second doOnCreate from leaving two threads
        // draining the same queue.
        if (sender != null) {
            sender.finish();
        }

        sender = new Sender(ctx);
        // As a daemon, the sender does not keep the process's JVM alive on its own.
        sender.setDaemon(true);
        sender.start();

        // call the session start appropriately
        onSessionStart(ctx);
    }

    @Override
    protected void doOnDestroy(Context ctx) throws Exception {
        // Once sender is null, isRunning returns false. onSessionStart would throw at sender.wake
        // until doOnCreate runs again.
        if (sender != null) {
            sender.finish();
            sender = null;
        }
    }

    /**
     * Needs queue and sender from doOnCreate; before that, or after doOnDestroy, this throws
     * NullPointerException.
     */
    public void onSessionStart(Context ctx) throws Exception {
        Session session = new Session();
        session.start();
        session.save(ctx);

        queue.enqueue(session);

        sender.wake();
    }

    public int getSessionQueueSize() {
        return queue.size();
    }

    public final boolean isRunning() {
        return sender != null && sender.running;
    }

    private final class Sender extends Thread {

        /**
         * Volatile, so a finish call from another thread is seen by the loop conditions without
         * taking the lock.
         */
        private volatile boolean running = true;
        private Context ctx;

        public Sender(Context ctx) {
            super("Session Sender");
            this.ctx = ctx;
        }

        @Override
        public void run() {
            while (running) {

                // record as many sessions as possible
                while (!queue.isEmpty() && running) {
                    Session session = queue.dequeue();
                    if (transport != null) {
                        try {
                            LogSystem.getLogger().info(
                                            "Recording session " + session.getStartTimeMS());
                            // A false result leaves the saved session in place but not destroyed;
                            // it has already been removed from the queue.
                            if (transport.send(ctx, session)) {
                                LogSystem.getLogger().info(
                                                "Destroying session " + session.getStartTimeMS());
                                session.destroy(ctx);
                            }

                        } catch (Exception e) {
                            // Catching here means one failing session does not end the thread, and
                            // the loop moves on to the next one.
                            ErrorHandler.handleException(e);
                        }
                    } else {
                        // The dequeued session is not put back on the queue in this case.
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }

                // Running and the queue are checked again while holding the lock, so a finish or a
                // wake that lands after the drain loop does not leave the thread waiting for ever.
                synchronized (this) {
                    if (running && queue.isEmpty()) {
                        try {
                            // An interrupt just returns to the outer loop, which checks running
                            // and the queue again.
                            wait();
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                    }
                }
            }
        }

        /**
         * The thread stops after the send in progress, if any, because both loops test running.
         */
        public synchronized void finish() {
            this.running = false;
            notifyAll();
        }

        public synchronized void wake() {
            notifyAll();
        }
    }

}

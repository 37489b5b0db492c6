/*
 * Polls a media player on a daemon thread and reports playback progress as a fraction of the
 * duration read at construction. The run loop checks the position every sleepTime milliseconds
 * while the player is playing. It calls onPositionChange only when the position has moved, then
 * waits on the thread's own monitor. pause makes the next wait last until unpause wakes it, and
 * finish ends the loop by clearing running and notifying. reset forgets the last position so the
 * next poll reports again.
 */
package com.cyvotia.app142990.media;

import android.media.MediaPlayer;

import com.cyvotia.app142990.systems.LogSystem;

public abstract class MediaPlayerWatcher extends Thread {
    private MediaPlayer mp;
    private boolean running = true;
    private long sleepTime = 500;
    private int length;
    private int lastPosition = -1;
    private boolean paused = false;

    public MediaPlayerWatcher(MediaPlayer mp) {
        this.mp = mp;
        this.length = mp.getDuration();
        this.setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            if (mp.isPlaying()) {
                int current = mp.getCurrentPosition();
                if (lastPosition != current) {
                    LogSystem.getLogger().info("MediaPlayer current position is " + current);
                    // At 15000 ms into a 60000 ms track this passes 0.25.
                    onPositionChange((float)current/(float)length);
                    lastPosition = current;
                }
            }
            synchronized (this) {
                // Checked again under the lock, so a finish that runs after the loop test does not
                // leave the thread waiting with no one to wake it.
                if (running) {
                    try {
                        if (paused) {
                            this.wait();
                        }
                        else {
                            this.wait(sleepTime);
                        }
                    }
                    catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public synchronized void unpause() {
        paused = false;
        notifyAll();
    }

    public void reset() {
        lastPosition = -1;
    }

    public abstract void onPositionChange(float position);

    public final synchronized void finish() {
        running = false;
        notifyAll();
    }

    public final long getSleepTime() {
        return sleepTime;
    }

    public final void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

}

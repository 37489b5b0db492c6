/*
 * Adds a stored buffered-percent value to the platform media player; this class only keeps what
 * callers set.
 */
package com.cyvotia.app142990.media;

import android.media.MediaPlayer;

public class BufferAwareMediaPlayer extends MediaPlayer {
    private int bufferedPercent;

    public final int getBufferedPercent() {
        return bufferedPercent;
    }

    public final void setBufferedPercent(int bufferedPercent) {
        this.bufferedPercent = bufferedPercent;
    }

}

/*
 * A MediaPlayer that keeps its completion listener so that stop can report itself as a completion,
 * and that can also notify a separate stop listener.
 */
package com.obmebex.babyutil.sound;

import android.media.MediaPlayer;

public class CompletionMediaPlayer extends MediaPlayer {
    public interface OnStopListener {
        void onStop(MediaPlayer mp);
    }

    private OnStopListener stopListener;
    /**
     * Copy of the listener also handed to MediaPlayer, kept so stop can call it.
     */
    private OnCompletionListener completionListener;

    public void setStopListener(OnStopListener l) {
        stopListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
        this.completionListener = listener;
    }

    // stopping also notifies the completion listener
    @Override
    public void stop() throws IllegalStateException {
        // Read before super.stop, because afterwards isPlaying is false; if super.stop throws,
        // neither listener is called.
        boolean wasPlaying = this.isPlaying();
        super.stop();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
        // The stop listener is notified only if the player was playing before super.stop.
        if (stopListener != null && wasPlaying) {
            stopListener.onStop(this);
        }
    }
}

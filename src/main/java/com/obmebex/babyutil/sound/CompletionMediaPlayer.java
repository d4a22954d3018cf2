package com.obmebex.babyutil.sound;

import android.media.MediaPlayer;

/**
 * MediaPlayer that remembers its completion listener so stop can report completion as well.
 */
public class CompletionMediaPlayer extends MediaPlayer {
    public interface OnStopListener {
        void onStop(MediaPlayer mp);
    }

    private OnStopListener stopListener;
    private OnCompletionListener completionListener;

    public void setStopListener(OnStopListener l) {
        stopListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
        // Kept so stop can call the listener; MediaPlayer does not provide a getter for it.
        this.completionListener = listener;
    }

    // stopping also notifies the completion listener
    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
        // After super.stop the player is normally not playing, so this check usually suppresses
        // the stop listener.
        if (stopListener != null && this.isPlaying()) {
            stopListener.onStop(this);
        }
    }
}

/*
 * Plays a list of Playables one after another under a single player id by chaining their
 * completion listeners: each sound's completion starts the next, and the last sound's completion
 * reports to the sequence's own listener. Sounds that are null or unavailable are dropped when the
 * sequence is built. A stop listener on the shared player reports completion when playback is
 * stopped mid-sound.
 */
package com.obmebex.babyutil.sound;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundSequence implements Playable {
    private List<Playable> sounds = new ArrayList<Playable>();
    private MediaPlayer.OnCompletionListener completionListener;
    private CompletionMediaPlayer currentPlayer;

    public SoundSequence(List<Playable> sounds) {
        super();

        for (int i = 0; i < sounds.size(); i++) {
            // Availability is checked once here, so a sound that becomes available later is not
            // added.
            if (sounds.get(i) != null && sounds.get(i).isAvailable()) {
                this.sounds.add(sounds.get(i));
            }
        }
    }

    @Override
    public boolean isPlaying() {
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void stop() {
        // Does nothing if play was never called, because currentPlayer is set only there.
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }

    @Override
    public void play(final int id, final SoundOptions options) {
        currentPlayer = SoundManager.obtain(id);
        currentPlayer.setStopListener(new CompletionMediaPlayer.OnStopListener() {
            @Override
            public void onStop(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        // each sound starts the next one when it completes; the last one reports completion
        for (int i = 0; i < sounds.size(); i++) {
            final int index = i;
            Playable sa = sounds.get(i);
            // Example with A, B, C: A's completion plays B, B's plays C, and C gets the sequence
            // listener as it is at this call, so setting a listener after play does not reach C.
            if (i + 1 < sounds.size()) {
                sa.setCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sounds.get(index + 1).play(id, options);
                    }
                });
            } else {
                sa.setCompletionListener(completionListener);
            }
        }
        if (sounds.size() > 0) {
            sounds.get(0).play(id, options);
        }
    }

    @Override
    public boolean isAvailable() {
        // True only if at least one sound passed the constructor's filter.
        return sounds != null && sounds.size() > 0;
    }

    public SoundSequence(Playable[] sounds) {
        this(new ArrayList<Playable>(Arrays.asList(sounds)));
    }

    @Override
    public void setCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;

    }

    @Override
    public MediaPlayer.OnCompletionListener getCompletionListener() {
        return completionListener;
    }
}

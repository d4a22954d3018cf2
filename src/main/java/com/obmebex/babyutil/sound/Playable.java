/*
 * Common contract for things that play under a SoundManager player id, report completion and say
 * whether they can play.
 */
package com.obmebex.babyutil.sound;

import android.media.MediaPlayer;

public interface Playable {
    void play(int id, SoundOptions options);

    void stop();

    boolean isPlaying();

    void setCompletionListener(MediaPlayer.OnCompletionListener l);

    MediaPlayer.OnCompletionListener getCompletionListener();

    boolean isAvailable();
}

/*
 * Plays a ManagedMusic and blocks run until its completion callback fires. Pause, resume and
 * isPaused go straight to the same playback, so the track can be held mid-play.
 */
package app.task.adapter;

import app.audio.ManagedMusic;
import app.audio.MusicTrack;
import app.audio.PlaybackCallback;
import app.task.core.Pausable;

import java.util.concurrent.CountDownLatch;

/**
 * This adapter allows the ability to wait until a playback completes by waiting on
 * a callback before completing.
 */
public class SyncPlaybackTask implements Runnable, Pausable {

    private ManagedMusic playback;

    public SyncPlaybackTask(ManagedMusic playback) {
        this.playback = playback;
    }

    @Override
    public void resume() {
        playback.resume();
    }

    public ManagedMusic getPlayback() {
        return playback;
    }

    @Override
    public boolean isPaused() {
        return playback.isPaused();
    }

    @Override
    public void pause() {
        playback.pause();
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);

        // The listener is set before play, so a track that ends at once still releases the latch.
        playback.setCompletionListener(new PlaybackCallback() {
            @Override
            public void onEnd(MusicTrack track) {
                latch.countDown();
            }
        });

        this.playback.play();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting, such as a cancel with interruption, stops the playback
            // instead of leaving it playing.
            playback.stop();
        }
    }

    public void setPlayback(ManagedMusic playback) {
        this.playback = playback;
    }
}

package app.task.adapter;

import app.audio.ManagedSound;

/**
 * A wrapper for a {@link app.audio.ManagedSound} to be treated as a runnable
 */
public class PlayableRunnable implements Runnable {

    private ManagedSound playable;

    public PlayableRunnable(ManagedSound playable) {
        this.playable = playable;
    }

    @Override
    public void run() {
        // Returns once play returns and does not wait for the sound to end.
        playable.play();
    }
}

package app.audio;

/**
 * Callback for playback events of a {@link MusicTrack}.
 */
public abstract class PlaybackCallback {

    /**
     * Called when playback is stopped.
     */
    public void onStop(MusicTrack track) {}

    /**
     * Forwards to {@link #onEnd(MusicTrack)} by default.
     */
    public void onStart(MusicTrack track) {
        // A subclass that only overrides onEnd is therefore also called at start, once for each
        // event.
        onEnd(track);
    }

    /**
     * Occurs after the music has finished playing.
     */
    public abstract void onEnd(MusicTrack track);
}

package app.audio;

/**
 * Callback for playback events of a {@link MusicTrack}.
 */
public abstract class PlaybackCallback {

    /**
     * Called each time playback starts.
     */
    public void onPlay(MusicTrack track) {}

    /**
     * Called when playback is stopped or cut short; forwards to {@link #onEnd(MusicTrack)} by default.
     */
    public void onInterrupted(MusicTrack track) {
        // A subclass that only overrides onEnd is therefore also called on a stop, once for each
        // event.
        onEnd(track);
    }

    /**
     * Occurs after the music has finished playing.
     */
    public abstract void onEnd(MusicTrack track);
}

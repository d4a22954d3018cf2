package app.audio;

/**
 * Holds a single end event with the track that finished.
 */
public interface CompletionListener {
    /**
     * Occurs when playback ends for this sound source.
     *
     * @param source The sound source triggering this callback.
     */
    void onDone(MusicTrack source);
}

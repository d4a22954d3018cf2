/*
 * Extends AudioTrack with a playing query and two callback slots, state and completion, that
 * implementations notify.
 */
package app.audio;

public interface MusicTrack extends AudioTrack {

    void setStateListener(PlaybackCallback listener);

    PlaybackCallback getStateListener();

    void setCompletionListener(PlaybackCallback callback);

    PlaybackCallback getCompletionListener();

    boolean isPlaying();

}

/*
 * Minimal playback contract: play at the default or a given volume, stop and dispose.
 */
package app.audio;

public interface AudioTrack {

    void play();

    void stop();

    void playAt(float volume);

    void dispose();
}

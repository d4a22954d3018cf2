/*
 * The constructor ignores its arguments and both create factories return null.
 */
package app.audio.music;

public class MusicSource {

    public MusicSource(String path, String key) {

    }

    public static MusicSource create(String path, MusicClip... clips) {
        return null;
    }

    public static MusicSource create(String path, String... paths) {
        return null;
    }

}

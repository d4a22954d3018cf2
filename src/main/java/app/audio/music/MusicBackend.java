/*
 * Both load methods return null for any key, isAvailable always reports true, and release does
 * nothing.
 */
package app.audio.music;

public class MusicBackend {

    public MusicSource load(String key) {
        return null;
    }

    public MusicSource loadOrDefault(String key, MusicSource defaultValue) {
        return null;
    }

    public boolean isAvailable() {
        return true;
    }

    public void release() {

    }

}

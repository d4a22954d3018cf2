/*
 * Plays media from a path and reports preparation, progress, errors, reset and completion to the
 * single listener set with setListener. It also exposes position, duration and playing state.
 */
package app.plugin;

public interface MediaPlayer2 {

    public interface MediaPlayerListener {

        void onPrepared();

        void onProgress(int position);

        void onError(Throwable error);

        void onReset();

        void onComplete();
    }

    void setListener(MediaPlayerListener listener);

    void play(String path);

    boolean load();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    public void pause();

    public void stop();
}

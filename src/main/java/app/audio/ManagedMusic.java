/*
 * Wraps one libGDX Music for a file. The native instance is created lazily, on play or prepare,
 * and is released after each stop or natural completion, so each playback usually gets a fresh
 * instance. playAt attaches a native completion hook, starts playback, and then fires onPlay,
 * first to the completion listener and then to the state listener. stop and natural completion
 * fire onInterrupted or onEnd in the same order. The playing, paused and disposed flags are shared
 * by the synchronized methods and the native callback. An optional group is told once the playback
 * position passes a threshold, and ResourceTracker.musicCount counts native instances created
 * minus those disposed.
 */
package app.audio;

import app.asset.FileResolvers;
import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.plugin.TaskRunner;
import app.resource.tracking.ResourceTracker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionLogger;

/**
 * 管理 native music
 */
public class ManagedMusic implements MusicTrack, Disposable {

    static final String TAG = "ManagedMusic";

    /**
     * Cap applied by setVolume to the stored volume; the argument passed straight to playAt is not
     * capped.
     */
    static final float MAX_VOLUME = 1f;

    /**
     * Position, in seconds as Music.getPosition reports it, that playback must reach before the
     * group is told it has started.
     */
    static final float START_THRESHOLD = 0.1f;

    /**
     * Set true once playAt has a native instance. It is set false by stop, by natural completion,
     * and by a failed creation under tolerateErrors. pause leaves it true, so a paused track still
     * reports isPlaying.
     */
    protected Boolean playing = false;

    /**
     * Set by pause and cleared by resume; resume restarts native playback only while this is true.
     */
    protected Boolean paused = false;

    // 资源文件路径
    protected String path;

    /**
     * The current native instance or null. It is null until playAt or prepare runs, and returns to
     * null after dispose and, except on WebGL, after each release.
     */
    protected Music nativeMusic;

    /**
     * Once true, playAt returns at once; nothing in this class sets it back.
     */
    protected Boolean disposed = false;

    // 音量
    protected float volume = 1f;

    /**
     * Copied to the native instance only in playAt, so changing it during playback affects only
     * the next start.
     */
    protected boolean looping;

    protected CompletionListener group;

    protected FileHandle file;

    /**
     * Notified before stateListener for each onPlay, onEnd and onInterrupted.
     */
    protected PlaybackCallback completionListener;

    /**
     * The slot MusicSequence fills on each track it plays; replacing it on such a track stops the
     * sequence from hearing that track's events.
     */
    protected PlaybackCallback stateListener;

    public boolean isLooping() {
        return looping;
    }

    /**
     * A null file leaves path null; no native instance is created here.
     */
    public ManagedMusic(FileHandle file) {
        this.file = file;

        if (this.file != null) {
            this.path = this.file.path();
        }
    }

    /**
     * Tears down on the calling thread rather than through the executor used by
     * releaseNativeMusic. It does not call stop, so no onInterrupted or onEnd is fired. Marking
     * disposed first makes any later playAt a no-op.
     */
    @Override
    public synchronized void dispose() {
        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "music dispose, path:" + path);
        }

        // 在这里标记已经销毁
        disposed = true;

        // 清除播放完成的回调句柄
        if (nativeMusic != null) {
            // Detached first, so a native completion that arrives during teardown no longer
            // reaches this object.
            nativeMusic.setOnCompletionListener(null);
        }

        // 清除回调
        setCompletionListener((PlaybackCallback) null);
        setStateListener((PlaybackCallback) null);

        // stopNativeMusic calls stop only when the instance reports playing; disposeNativeMusic
        // decrements musicCount only when the native dispose succeeds.
        stopNativeMusic(nativeMusic);

        disposeNativeMusic(nativeMusic);

        nativeMusic = null;
    }

    /**
     * Restarts the existing native instance only when paused. If pause ran while no instance
     * existed, nothing plays, but paused is still cleared.
     */
    public synchronized void resume() {
        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "music resume, path:" + path);
        }

        if (nativeMusic != null && paused) {
            try {
                nativeMusic.play();
            } catch (Exception e) {
                if (GameConfig.verbose) {
                    e.printStackTrace();
                }
            }
        }

        paused = false;
    }

    /**
     * Uses the volume argument, not the field, and passes it through toLogVolume. Returns silently
     * when there is no audio context or after dispose.
     */
    @Override
    public synchronized void playAt(float volume) {

        if (Gdx.audio == null) {
            if (GameConfig.debug) {
                Gdx.app.error(TAG, "audio context is not available");
            }

            return;
        }

        if (disposed) {
            return;
        }

        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "music play, path:" + path);
        }

        // Restarting a playing track goes through stop() first, so listeners receive onInterrupted
        // from stop before the onPlay fired below.
        if (isPlaying()) {
            stop();
        }

        // Reuses an instance made by prepare; otherwise a new one is created, which can be null
        // under tolerateErrors.
        if (nativeMusic == null) {
            nativeMusic = createNativeMusic(file);
        }

        if (nativeMusic != null) {
            // Set before starting, so isPlaying is already true when the onPlay listeners run.
            playing = true;

            // Replaces any hook left on an instance that prepare created and that is now being
            // played.
            nativeMusic.setOnCompletionListener(new Music.OnCompletionListener() {

                @Override
                public void onCompletion(Music music) {

                    // 日志用于确认 是裸 native playback 的播放完成
                    if (GameConfig.verbose) {
                        Gdx.app.log(TAG, "native music complete, path:" + path);
                    }

                    // When the music is looping, the callback ends here and leaves playing and the
                    // native instance unchanged.
                    if (music.isLooping()) {
                        return;
                    }

                    if (GameConfig.verbose) {
                        Gdx.app.log(TAG, "music complete, path:" + path);
                    }

                    // The instance is released before playing is cleared and listeners run. A
                    // listener that restarts this track from onEnd therefore gets a new instance,
                    // except on WebGL.
                    releaseNativeMusic();

                    playing = false;

                    if (completionListener != null) {
                        completionListener.onEnd(ManagedMusic.this);
                    }

                    if (stateListener != null) {
                        stateListener.onEnd(ManagedMusic.this);
                    }
                }
            });

            nativeMusic.setLooping(looping);
            // Example: a linear volume of 0.5 becomes 1 - ln(50.5)/ln(100), which is about 0.15; 0
            // stays 0 and 1 stays 1.
            nativeMusic.setVolume(toLogVolume(volume));

            // A failure in the native play is only logged; playing stays true and onPlay is still
            // fired.
            try {
                nativeMusic.play();
            } catch (Throwable e) {
                ExceptionLogger.log(e);
            }

            if (GameConfig.verbose) {
                Gdx.app.log(TAG, "native music play, path:" + path);
            }

            // onPlay is fired once playback has started.
            if (completionListener != null) {
                completionListener.onPlay(this);
            }

            if (stateListener != null) {
                stateListener.onPlay(this);
            }

            if (this.group != null) {
                // Polls until the position reaches START_THRESHOLD and then notifies the group
                // once. If nativeMusic has been released before then, the group is notified at once.
                ServiceLocator.taskRunner.runWhen(new TaskRunner.Task() {

                    @Override
                    public boolean checkReady() {
                        // Copied into a local so that a concurrent release cannot null the field
                        // between the null check and the getPosition call.
                        Music current = nativeMusic;
                        return current == null || current.getPosition() >= START_THRESHOLD;
                    }
                }, new Runnable() {

                    @Override
                    public void run() {
                        // Reads the group field when the task runs, not when it was scheduled.
                        group.onDone(ManagedMusic.this);
                    }
                }, 0.01f);
            }

        } else {
            AppRuntimeException e = new AppRuntimeException("native music is null");

            ExceptionLogger.log(e);

            // With tolerateErrors set, the caller gets an immediate onEnd instead of an exception,
            // so a MusicSequence moves on to its next track.
            if (GameConfig.tolerateErrors) {
                playing = false;

                if (completionListener != null) {
                    completionListener.onEnd(this);
                }

                if (stateListener != null) {
                    stateListener.onEnd(this);
                }
            } else {
                throw e;
            }
        }
    }

    /**
     * Caps the value at MAX_VOLUME but sets no lower bound; the stored value is used by play and
     * not by playAt.
     */
    public void setVolume(float volume) {
        this.volume = volume > MAX_VOLUME ? MAX_VOLUME : volume;
    }

    /**
     * Checks the file through FileResolvers without creating a native instance.
     */
    public boolean isAvailable() {
        return FileResolvers.exists(file);
    }

    public CompletionListener getGroup() {
        return group;
    }

    /**
     * Returns 0 when no native instance exists, for example after stop or completion on platforms
     * other than WebGL.
     */
    public float getPosition() {
        if (nativeMusic != null) {
            return nativeMusic.getPosition();
        } else {
            return 0f;
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * 预先创建 nativeMusic 实例
     * 需要记得使用完毕后，调用dispose释放资源
     */
    public void prepare() {
        // Does nothing when an instance already exists, so repeated calls create at most one
        // instance and raise musicCount once; the next playAt picks that instance up.
        if (nativeMusic == null) {
            nativeMusic = createNativeMusic(file);
        }
    }

    /**
     * Marks paused even when no native instance exists and leaves playing unchanged, so isPlaying
     * stays true while paused.
     */
    public synchronized void pause() {
        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "music pause, path:" + path);
        }

        if (nativeMusic != null) {
            try {
                nativeMusic.pause();
            } catch (Exception e) {
                if (GameConfig.verbose) {
                    e.printStackTrace();
                }
            }
        }

        paused = true;
    }

    @Override
    public void play() {
        // Plays at the stored volume set by setVolume.
        playAt(volume);
    }

    /**
     * Fires onInterrupted to both listeners on every call, even when nothing was playing; the
     * native instance is released before the listeners run.
     */
    @Override
    public synchronized void stop() {
        playing = false;

        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "music stop, path:" + path);
        }

        releaseNativeMusic();

        // stop fires onInterrupted; MusicSequence ends the sequence on it.
        if (completionListener != null) {
            completionListener.onInterrupted(this);
        }

        if (stateListener != null) {
            stateListener.onInterrupted(this);
        }
    }

    public float getVolume() {
        return volume;
    }

    /**
     * 跳转到参数指定位置
     *
     * @param position 播放位置
     */
    public void seek(float position) {
        // Has no effect until an instance exists, that is after prepare or during playback. The
        // position goes to Music.setPosition, which takes seconds.
        if (nativeMusic != null) {
            nativeMusic.setPosition(position);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public ManagedMusic setLooping(boolean looping) {
        this.looping = looping;

        return this;
    }

    @Override
    public void setCompletionListener(PlaybackCallback callback) {
        this.completionListener = callback;
    }

    @Override
    public PlaybackCallback getCompletionListener() {
        return this.completionListener;
    }

    /**
     * 资源组的回调，表示目标音效已经进入播放
     */
    public void setGroup(CompletionListener group) {
        this.group = group;
    }

    // 线性音量转换为对数音量
    private float toLogVolume(float volume) {
        // The log argument 100 - 99v runs from 100 at v = 0 down to 1 at v = 1, so the output runs
        // from 0 to 1. Low settings come out quieter than they would on a linear scale.
        return 1.0f - (float) (Math.log(100 - volume * 99) / Math.log(100));

    }

    /**
     * 每次播放都是需要新建一个实例的
     */
    private Music createNativeMusic(FileHandle file) {
        // A missing file or a null result is thrown and then caught here with any other failure.
        // The error is logged and becomes a null return under tolerateErrors; otherwise it is
        // rethrown.
        try {
            if (!FileResolvers.exists(file)) {
                throw new AppRuntimeException("audio file does not exist, path:" + path);
            }

            Music nativeMusic = Gdx.audio.newMusic(file);

            if (nativeMusic == null) {
                throw new AppRuntimeException("failed to create native music, path:" + path);
            }

            // Counted only once a non-null instance exists, which pairs it with the decrement in
            // disposeNativeMusic.
            ResourceTracker.musicCount++;

            if (GameConfig.verbose) {
                Gdx.app.log(TAG, "native music create, path:" + path + ", number of music tracks:" + ResourceTracker.musicCount);
            }

            return nativeMusic;
        } catch (Throwable e) {
            ExceptionLogger.log(e);

            if (GameConfig.tolerateErrors) {
                return null;
            } else {
                throw e;
            }
        }
    }

    private void disposeNativeMusic(Music nativeMusic) {
        if (nativeMusic != null) {
            try {
                // If the native dispose throws, the error is logged and musicCount is not
                // decremented.
                nativeMusic.dispose();
                ResourceTracker.musicCount--;

                if (GameConfig.verbose) {
                    Gdx.app.log(TAG, "native music dispose, path:" + path + ", number of music tracks:" + ResourceTracker.musicCount);
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    private void releaseNativeMusic() {
        if (nativeMusic != null) {
            if (nativeMusic.isPlaying()) {
                stopNativeMusic(nativeMusic);
            }

            // 非 WebGL 平台在线程池中释放
            if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
                // Captured in a final local because the field is set to null straight after,
                // before the executor runs the dispose.
                final Music toRelease = nativeMusic;
                PluginFactory.getAdPlugin().execute(new Runnable() {

                    @Override
                    public void run() {
                        disposeNativeMusic(toRelease);
                    }
                });

                nativeMusic = null;
            }
        }
    }

    private void stopNativeMusic(Music nativeMusic) {
        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "native music stop, path:" + path);
        }

        // Skips stop when the instance is not playing, so a paused instance goes to dispose
        // without a stop call.
        if (nativeMusic != null && nativeMusic.isPlaying()) {
            try {
                nativeMusic.stop();
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    @Override
    public void setStateListener(PlaybackCallback listener) {
        // Locks the same monitor as the synchronized methods, so a change made while playAt is
        // running waits until playAt returns.
        synchronized (this) {
            this.stateListener = listener;
        }
    }

    @Override
    public PlaybackCallback getStateListener() {
        synchronized (this) {
            return this.stateListener;
        }
    }
}

/*
 * Wraps one libGDX Sound, which is created in the constructor and kept until dispose. Each play
 * starts the sound at the given volume, log-scaled on Android only. stop halts the sound and
 * dispose stops it and then frees it. If creation fails while errors are tolerated, the object
 * stays usable, but each play only reports that there is no native sound.
 * ResourceTracker.soundCount goes up on creation and down on release.
 */
package app.audio;

import app.asset.FileResolvers;
import app.resource.tracking.ResourceTracker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionLogger;

public class ManagedSound implements AudioTrack, Disposable {

    final static String TAG = "ManagedSound";

    /**
     * Cap that setVolume applies to the stored volume used by play.
     */
    final static float MAX_VOLUME = 1f;

    private float volume = 1f;

    private String path;

    protected FileHandle file;

    /**
     * Null after a failed creation under tolerateErrors, and after dispose.
     */
    private Sound nativeSound;

    public ManagedSound(FileHandle file) {
        this.file = file;

        if (file != null) {
            path = this.file.path();
        }

        // Errors are logged and rethrown only when tolerateErrors is off; otherwise the
        // constructor returns with nativeSound left null.
        try {
            if (!FileResolvers.exists(this.file)) {
                throw new AppRuntimeException("sound file does not exist, path: " + path);
            }

            nativeSound = Gdx.audio.newSound(this.file);

            if (nativeSound == null) {
                throw new AppRuntimeException("fail to create native sound, path: " + this.file.path());
            }

            // Incremented only once a non-null sound exists, so the decrement in releaseNative
            // pairs with it.
            ResourceTracker.soundCount++;

            if (GameConfig.verbose) {
                Gdx.app.log(TAG, "native sound create, path: " + path + ", number of sound tracks:" + ResourceTracker.soundCount);
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);

            if (!GameConfig.tolerateErrors) {
                throw e;
            }
        }
    }

    // 线性音量转换为对数音量
    private float toLogVolume(float volume) {
        // Same curve as in ManagedMusic: 0 stays 0, 1 stays 1, and 0.5 becomes about 0.15.
        return 1.0f - (float) (Math.log(100 - volume * 99) / Math.log(100));
    }

    /**
     * Only IllegalStateException is caught. After it, nativeSound is still cleared and soundCount
     * decremented, so a second call does nothing.
     */
    private void releaseNative() {
        if (nativeSound != null) {
            try {
                nativeSound.dispose();
            } catch (IllegalStateException e) {
                if (GameConfig.verbose) {
                    e.printStackTrace();
                }
            }

            nativeSound = null;

            ResourceTracker.soundCount--;

            if (GameConfig.verbose) {
                Gdx.app.log(TAG, "native sound dispose, path:" + path + ", number of sound tracks:" + ResourceTracker.soundCount);
            }
        }
    }

    private void stopNative() {
        if (nativeSound != null) {
            try {
                nativeSound.stop();
            } catch (IllegalStateException e) {
                if (GameConfig.verbose) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops before releasing. A second call only logs, because releaseNative has already cleared
     * nativeSound.
     */
    @Override
    public synchronized void dispose() {
        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "sound dispose, path:" + path);
        }

        stopNative();

        releaseNative();
    }

    /**
     * There is no disposed flag here; after dispose nativeSound is null, so a call only logs in
     * debug mode. Each call starts another instance of the sound, so calls can overlap.
     */
    @Override
    public synchronized void playAt(float volume) {

        if (Gdx.audio == null) {
            if (GameConfig.debug) {
                Gdx.app.error(TAG, "audio context is not available");
            }

            return;
        }

        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "sound play, path:" + path);
        }

        if (nativeSound != null) {
            // Other platforms receive the linear value unchanged. For example, 0.5 reaches Android
            // as about 0.15.
            float nativeVolume = Gdx.app.getType() == Application.ApplicationType.Android ? toLogVolume(volume) : volume;

            try {
                // The argument is not capped here; only setVolume applies MAX_VOLUME.
                nativeSound.play(nativeVolume);
            } catch (Throwable e) {
                ExceptionLogger.log(e);
            }

            if (GameConfig.verbose) {
                Gdx.app.log(TAG, "native sound play, path: " + path + ", volume: " + volume);
            }
        } else {
            if (GameConfig.debug) {
                Gdx.app.error(TAG, "native sound is not available");
            }
        }
    }

    public void setVolume(float volume) {
        this.volume = volume > MAX_VOLUME ? MAX_VOLUME : volume;
    }

    public boolean isAvailable() {
        return FileResolvers.exists(file);
    }

    public String getPath() {
        return path;
    }

    @Override
    public void play() {
        playAt(volume);
    }

    /**
     * Sound.stop halts all playing instances of this sound but keeps it loaded, so play still
     * works afterwards.
     */
    @Override
    public synchronized void stop() {
        if (GameConfig.verbose) {
            Gdx.app.log(TAG, "sound stop, path:" + path);
        }

        stopNative();
    }

    public float getVolume() {
        return volume;
    }
}

/*
 * Bound Android service that owns one MediaPlayer and plays one audio source at a time. setSource
 * creates or resets the player, installs wrapper callbacks and picks the data source from the path
 * prefix. The wrappers update the prepared flag and forward to whichever listeners are stored.
 * play prepares asynchronously and starts in the prepared callback; load prepares synchronously
 * without starting. prepared gates duration and position queries, and stop, errors, a new source
 * and onDestroy all clear it.
 */
package com.obmebex.lib.gdx.android.audio;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

import platform.android.core.ErrorLogger;

/**
 * 播放音频的服务: 由 AudioPlugin 绑定, 用一个 MediaPlayer 播放网络地址、文件或 assets 中的音频
 */
public class AudioService extends Service {

    /**
     * 本进程内绑定时返回的 Binder, 由它取得服务本身
     */
    public class AudioBinder extends Binder {

        /**
         * Gives clients in the same process the service instance directly.
         */
        public AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * 缓冲进度回调
     */
    public interface ProgressListener {

        /**
         * @param percent 已缓冲的百分比 (0-100)
         */
        void onProgress(MediaPlayer mp, int percent);
    }

    private final IBinder binder = new AudioBinder();

    /**
     * Created by the first setSource and released in onDestroy; each later source reuses it after
     * reset.
     */
    private MediaPlayer player;

    /**
     * 当前音频的路径
     */
    private String path;

    /**
     * 当前音频是否已准备好, 准备好后才能取得时长与位置
     */
    private boolean prepared;

    /**
     * 准备好后是否立即播放: play 时为 true, load 时为 false
     */
    private boolean startWhenPrepared;

    /**
     * The wrappers read these fields when a callback fires, so a listener set after play still
     * receives later callbacks.
     */
    private ProgressListener progressListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Frees the player's native resources; a later setSource would create a new player.
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        super.onDestroy();
    }

    /**
     * 播放音频: 异步准备, 准备好后开始播放
     *
     * @param path 以 http 开头的网络地址, 以 / 开头的文件路径, 或 assets 下的相对路径
     */
    public void play(String path) {
        // The path is stored even if the source fails, so a later load retries the same path.
        this.path = path;
        if (setSource(path)) {
            // Set before prepareAsync so the prepared callback sees it and starts playback.
            startWhenPrepared = true;
            player.prepareAsync();
        }
    }

    /**
     * 同步准备当前音频 (已准备好时不再准备)
     *
     * @return 是否已准备好, 可以播放
     */
    public boolean load() {
        // Returning early keeps a ready player as it is; otherwise setSource would reset it and
        // end any playback.
        if (prepared) {
            return true;
        }
        // Rebuilds the source from the stored path whenever it is not prepared, so load also works
        // after stop.
        if (path == null || !setSource(path)) {
            return false;
        }
        // Cleared so that a prepared callback for this source does not start playback.
        startWhenPrepared = false;
        try {
            player.prepare();
            prepared = true;
        } catch (IOException e) {
            // Failures are only logged; prepared stays false, so the method returns false.
            ErrorLogger.log(e);
        } catch (IllegalStateException e) {
            ErrorLogger.log(e);
        }
        return prepared;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        // Stopping is skipped unless the source is prepared, so calling stop before preparation
        // does nothing.
        if (player != null && prepared) {
            player.stop();
            // 停止后需重新准备才能再次播放
            prepared = false;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * @return 时长 (毫秒), 未准备好时为 0
     */
    public int getDuration() {
        // Right after play and before onPrepared this returns 0 instead of querying the player.
        return prepared ? player.getDuration() : 0;
    }

    /**
     * @return 播放位置 (毫秒), 未准备好时为 0
     */
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 重置播放器并设置音频源, 各回调转给当前设置的监听器
     *
     * @return 音频源是否可用
     */
    private boolean setSource(String path) {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            // reset returns the player to its idle state so that a new data source can be set.
            player.reset();
        }
        prepared = false;

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                // Only play sets this flag, so a source prepared through load stays prepared but
                // does not start.
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (progressListener != null) {
                    progressListener.onProgress(mp, percent);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any player error marks the source unprepared; returning false when no listener
                // handles it makes MediaPlayer also call the completion listener.
                prepared = false;
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });

        try {
            // Prefix test: "http..." and "/sdcard/a.mp3" go straight to setDataSource, while
            // "sound/a.mp3" is opened from the app's assets.
            if (path.startsWith("http") || path.startsWith("/")) {
                player.setDataSource(path);
            } else {
                AssetFileDescriptor fd = getAssets().openFd(path);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            return true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            if (errorListener != null) {
                // A source that fails to open reaches the error listener with an unknown/IO code
                // pair, like a player error, and prepared stays false.
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return false;
        }
    }
}

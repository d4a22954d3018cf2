/*
 * Adapts a bound AudioService to the MediaPlayer2 interface. Playback calls go to the service, and
 * the service's progress, completion, prepared and error callbacks go to one MediaPlayerListener.
 * bindAudioService must be called, and the connection must complete, before any playback method.
 * audioService stays null until onServiceConnected, and every forwarding method uses it.
 * unbindAudioService releases the same serviceConnection object.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.plugin.MediaPlayer2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.lib.gdx.android.audio.AudioService;

/**
 * 音频插件
 */
public class AudioPlugin implements MediaPlayer2 {

    public static final String TAG = "AndroidAudioPlugin";

    private AudioService audioService;
    private boolean connected;

    /**
     * Read each time a callback fires, so setListener works before or after binding. A null
     * listener turns every callback into a no-op.
     */
    private MediaPlayerListener listener;

    public void unbindAudioService() {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity != null) {
            if (this.serviceConnection != null) {
                activity.unbindService(this.serviceConnection);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return this.audioService.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return this.audioService.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return this.audioService.isPlaying();
    }

    @Override
    public void pause() {
        this.audioService.pause();
    }

    @Override
    public void stop() {
        this.audioService.stop();
    }

    public void bindAudioService() {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity != null) {
            if (this.serviceConnection != null) {
                Intent intent = new Intent(activity, AudioService.class);
                // Binding is asynchronous; the service is not ready when this returns, only once
                // onServiceConnected has run. BIND_AUTO_CREATE creates the service if it is not
                // running.
                activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void play(String fileName) {
        if (GameConfig.logPlayback) {
            Gdx.app.log(TAG, "play:" + fileName);
        }
        this.audioService.play(fileName);
    }

    @Override
    public boolean load() {
        return this.audioService.load();
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from AudioService in this process. The listeners
            // are attached here, so each new connection installs them on the service again.
            AudioService.AudioBinder binder = (AudioService.AudioBinder) service;
            audioService = binder.getService();
            connected = true;

            audioService.setProgressListener(new AudioService.ProgressListener() {

                @Override
                public void onProgress(android.media.MediaPlayer mp, int percent) {
                    if (listener != null) {
                        // percent is passed through unchanged from the service's progress
                        // callback.
                        listener.onProgress(percent);
                    }
                }

            });
            audioService.setCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

            });

            audioService.setPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(android.media.MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared();
                    }

                }

            });

            audioService.setErrorListener(new android.media.MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        // The what and extra codes are not passed on; the listener receives a
                        // Throwable with no message.
                        listener.onError(new Throwable());
                    }
                    return false;
                }

            });

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            connected = false;
        }

    };

}

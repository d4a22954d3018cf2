/*
 * Plays an app asset on the MediaPlayer that SoundManager keeps for a given id, so sounds played
 * under one id share and interrupt a single player. play restarts that player with the asset, or,
 * when the asset can't be opened, calls the completion listener at once. Every lookup goes through
 * getPath, so a subclass can change the asset by overriding it.
 */
package com.obmebex.babyutil.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import platform.android.app.AppContext;

import java.io.IOException;

public class AssetSound implements Playable {
    private static final String TAG = "SoundAsset";
    private String path;
    /**
     * Last player obtained in play; null until then, so isPlaying reports false before the first
     * play.
     */
    private CompletionMediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private int soundId;

    public AssetSound(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean isAvailable() {
        // Any IOException from openFd, including a missing asset, leaves this false.
        boolean available = false;
        try {
            AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd(getPath());
            available = afd != null;
            if (afd != null) {
                afd.close();
            }
        } catch (IOException e) {
        }
        return available;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            try {
                return player.isPlaying();
            } catch (IllegalStateException e) {
            }
        }
        return false;
    }

    @Override
    public void stop() {
        // Stops whatever player SoundManager holds for the id of the last play call, which is 0
        // before any play.
        SoundManager.stop(soundId);
    }

    @Override
    public synchronized void play(int id, SoundOptions options) {
        Log.v(TAG, "play sound " + getPath());
        this.soundId = id;
        player = SoundManager.obtain(id);
        if (isAvailable()) {
            // Stopping first fires the listener the shared player still holds from its previous
            // sound, before this sound's listener replaces it.
            if (player.isPlaying()) {
                player.stop();
            }
            player.setOnCompletionListener(completionListener);
            prepareAndStart(player, options);
        } else {
            // Reporting completion without playback lets a chain of sounds move on past a missing
            // asset.
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    }

    @Override
    public void setCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public MediaPlayer.OnCompletionListener getCompletionListener() {
        return completionListener;
    }

    private void prepareAndStart(MediaPlayer player, SoundOptions options) {
        try {
            // reset returns the player to idle so a new data source can be set; IOException and
            // IllegalStateException are swallowed, so play returns normally even when the start
            // fails.
            player.reset();
            if (options != null && options.loop) {
                player.setLooping(true);
            }
            if (options != null && options.volume != 1) {
                player.setVolume(options.volume, options.volume);
            }
            AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd(getPath());
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            player.prepare();
            player.start();
        } catch (IOException e) {
        } catch (IllegalStateException e) {
        }
    }
}

/*
 * Plays a raw resource, looked up by resource id, on the player SoundManager keeps for a given id.
 * It follows the same play flow as AssetSound and FileSound: stop any current sound on that
 * player, install this sound's completion listener, then reset, load and start. A resource id that
 * the app's resources don't know makes play call the completion listener at once instead.
 */
package com.obmebex.babyutil.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import platform.android.app.AppContext;

import java.io.IOException;

public class ResourceSound implements Playable {
    private int resId;
    private CompletionMediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private int soundId;

    public ResourceSound(int resId) {
        this.resId = resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    public boolean isAvailable() {
        try {
            // getResourceName throws NotFoundException for an id the resources don't contain,
            // which is the only failure this treats as unavailable.
            AppContext.getContext().getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public int getResId() {
        return resId;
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
        // Unlike the other playables this uses the player directly, so it does nothing until play
        // has been called.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public synchronized void play(int id, SoundOptions options) {
        this.soundId = id;
        player = SoundManager.obtain(id);
        if (isAvailable()) {
            // Stopping fires the listener the shared player held for its previous sound.
            if (player.isPlaying()) {
                player.stop();
            }
            player.setOnCompletionListener(completionListener);
            prepareAndStart(player, options);
        } else {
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
            // Volume from options is not applied; any IOException or IllegalStateException is
            // swallowed, so play returns normally even if the resource can't be loaded.
            player.reset();
            if (options != null && options.loop) {
                player.setLooping(true);
            }
            // openRawResourceFd gives a descriptor plus offset and length into the package file;
            // it is closed once setDataSource has taken them.
            AssetFileDescriptor afd = AppContext.getContext().getResources()
                    .openRawResourceFd(resId);
            try {
                player.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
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

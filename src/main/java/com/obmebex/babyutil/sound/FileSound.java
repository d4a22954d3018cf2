/*
 * Plays a file from the file system on the shared player SoundManager keeps for an id, the same
 * way AssetSound does for assets. An existing file is played after stopping any current sound on
 * that player, and a missing file makes play call the completion listener at once.
 */
package com.obmebex.babyutil.sound;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSound implements Playable {
    private static final String TAG = "SoundAsset";
    private String path;
    private CompletionMediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private int soundId;

    public FileSound(File file) {
        path = file.getAbsolutePath();
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean isAvailable() {
        // Only existence is checked; a file that exists but can't be read still counts as
        // available.
        return new File(path).exists();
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
        // Acts on the id of the last play call, which is 0 before any play.
        SoundManager.stop(soundId);
    }

    @Override
    public void play(int id, SoundOptions options) {
        Log.v(TAG, "play sound " + getPath());
        this.soundId = id;
        player = SoundManager.obtain(id);
        if (isAvailable()) {
            if (player.isPlaying()) {
                // Stopping fires the previous listener on the shared player before it is replaced.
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

    public FileSound(String path) {
        super();
        this.path = path;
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
            // Unlike AssetSound, volume from options is not applied here, and only IOException is
            // caught, so an IllegalStateException from the player reaches the caller of play.
            player.reset();
            if (options != null && options.loop) {
                player.setLooping(true);
            }
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            player.setDataSource(fis.getFD());
            fis.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
        }
    }

}

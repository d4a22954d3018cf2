/*
 * Keeps one CompletionMediaPlayer per integer id in a static map, created lazily by obtain and
 * shared by every sound played under that id. stop, isPlaying and release look the player up by id
 * and do nothing for unknown ids.
 */
package com.obmebex.babyutil.sound;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

import java.util.HashMap;

public class SoundManager {
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, CompletionMediaPlayer> players = new HashMap<Integer, CompletionMediaPlayer>();

    public static void release(int id) {
        if (players.containsKey(id)) {
            CompletionMediaPlayer player = players.get(id);
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                players.remove(id);
            }
        }
    }

    public static CompletionMediaPlayer obtain(int id) {
        CompletionMediaPlayer player = null;
        if (players.containsKey(id)) {
            player = players.get(id);
        }
        if (player == null) {
            player = new CompletionMediaPlayer();
            players.put(id, player);
        }
        return player;
    }

    public static boolean isPlaying(int id) {
        if (players.containsKey(id)) {
            MediaPlayer mp = players.get(id);
            if (mp != null && mp.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    public static void stop(int id) {
        if (players.containsKey(id)) {
            CompletionMediaPlayer player = players.get(id);
            if (player != null && player.isPlaying()) {
                // CompletionMediaPlayer.stop fires the completion listener before it is cleared
                // here, so the current sound's listener runs once and then stays detached.
                player.stop();
                player.setOnCompletionListener(null);
            }
        }
    }

    public static void releaseAll() {
        // Keys are copied to an array first because release removes entries while the loop runs.
        for (int id : players.keySet().toArray(new Integer[0])) {
            release(id);
        }
    }
}

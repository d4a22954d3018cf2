/*
 * Plays short asset sounds through one static SoundPool, created on first use with maxStreams
 * streams on the music stream, and caches each path's sample id in loadedIds so a sound is loaded
 * only once. A path already in loadedIds plays at once; otherwise play starts loading it, records
 * its sample id as pending with its volume, and the load-complete listener plays it when loading
 * ends. release frees the pool and clears all three collections, so the next call builds a new
 * pool and reloads every sound.
 */
package com.obmebex.babyutil.sound;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obmebex.gdx.log.ExceptionLogger;

import platform.android.app.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SoundPoolHelper {
    public static final int CHANNEL_1 = 1;
    public static final int CHANNEL_2 = 2;
    public static final int CHANNEL_3 = 3;
    public static final int CHANNEL_4 = 4;
    public static final int CHANNEL_5 = 5;
    public static final int CHANNEL_6 = 6;
    public static final int CHANNEL_7 = 7;

    protected static SoundPool pool;
    protected static HashMap<String, Integer> loadedIds = new HashMap<String, Integer>();
    protected static HashMap<Integer, Float> volumes = new HashMap<Integer, Float>();
    /**
     * Sample ids waiting for their load to finish, stored as strings; contains and remove compare
     * them with equals.
     */
    private static ArrayList<String> pendingIds = new ArrayList<String>();
    /**
     * Read only when a pool is created, so setMaxStreams affects the next pool, e.g. after
     * release.
     */
    private static int maxStreams = 5;

    private static void playSound(int soundId, float vol) {
        if (pool == null) {
            createPool();
        }
        // Same volume on both channels, priority 1, loop 0 for a single play, and rate 1 for
        // normal speed.
        pool.play(soundId, vol, vol, 1, 0, 1f);
    }

    public static int getMaxStreams() {
        return maxStreams;
    }

    public static void release() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
        loadedIds.clear();
        volumes.clear();
        pendingIds.clear();
    }

    public static void preload(AssetSound[] sounds) {
        if (pool == null) {
            createPool();
        }
        AssetManager am = AppContext.getContext().getAssets();
        for (int i = 0; i < sounds.length; i++) {
            try {

                if (sounds[i] instanceof RotatingAssetSound) {
                    RotatingAssetSound ras = (RotatingAssetSound) sounds[i];
                    // Loads every file of the rotation, index 0 to count-1, and leaves the sound's
                    // index at count-1 afterwards.
                    for (int j = 0; j < ras.getCount(); j++) {
                        ras.setIndex(j);
                        int id = pool.load(am.openFd(ras.getPath()), 1);
                        loadedIds.put(ras.getPath(), id);

                    }
                } else {
                    int id = pool.load(am.openFd(sounds[i].getPath()), 1);
                    loadedIds.put(sounds[i].getPath(), id);
                }

            } catch (IOException e) {
                // A failed file is logged, the remaining files of a rotation are skipped, and the
                // loop goes on to the next sound.
                ExceptionLogger.log(e);
            }
        }
    }

    private static void createPool() {
        pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        // plays sounds that were requested before they had finished loading
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (pendingIds.contains(String.valueOf(sampleId))) {
                    Float vol = volumes.get(sampleId);
                    if (vol == null) {
                        vol = 1f;
                    }
                    playSound(sampleId, vol);
                    pendingIds.remove(String.valueOf(sampleId));
                }
            }
        });
    }

    public static void play(AssetSound sound) {
        play(sound, 1f);
    }

    public static void play(AssetSound sound, float vol) {
        if (pool == null) {
            createPool();
        }
        Integer soundId = loadedIds.get(sound.getPath());
        if (soundId != null) {
            playSound(soundId, vol);
        } else {
            try {
                soundId = pool.load(AppContext.getContext().getAssets().openFd(sound.getPath()),
                        1);
                // The id is stored before loading ends, so a repeat call in the meantime takes the
                // immediate playSound branch.
                loadedIds.put(sound.getPath(), soundId);
                pendingIds.add(String.valueOf(soundId));
                volumes.put(soundId, vol);

            } catch (IOException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    public static void setMaxStreams(int maxStreams) {
        SoundPoolHelper.maxStreams = maxStreams;
    }

}

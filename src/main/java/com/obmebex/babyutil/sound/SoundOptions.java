/*
 * Playback settings for loop and volume, defaulting to no looping and volume 1, which AssetSound
 * treats as leaving volume unchanged.
 */
package com.obmebex.babyutil.sound;

public class SoundOptions {
    public boolean loop = false;
    public float volume = 1;

    public SoundOptions() {
        this(false, 1);
    }

    public SoundOptions(boolean loop, float volume) {
        super();
        this.loop = loop;
        this.volume = volume;
    }
}

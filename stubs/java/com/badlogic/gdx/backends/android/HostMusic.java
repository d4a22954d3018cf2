/*
 * Stand-in for a device's music player (the host's audio is a device: see AndroidGdxHost). It plays
 * nothing, but keeps a clip's position as time passes on the Android main looper, and once the clip
 * has played for its length (read from the MP3 frame headers; a file that gives none ends at once)
 * it tells its completion listener on the game's thread, as libGDX's Android music does.
 */
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class HostMusic implements Music {

    private static final int[] BITRATES_V1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private final AndroidGdxHost host;
    private final float duration;

    private boolean playing;
    private boolean looping;
    private float volume = 1f;
    private float pan;
    /** Position while stopped or paused, in seconds. */
    private float position;
    private long startedAt;
    private OnCompletionListener listener;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (looping && duration > 0) {
                position = 0f;
                playing = false;
                play();
                return;
            }
            playing = false;
            position = 0f;
            host.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCompletion(HostMusic.this);
                    }
                }
            });
        }
    };

    HostMusic(AndroidGdxHost host, FileHandle file) {
        this.host = host;
        this.duration = readDuration(file);
    }

    /** The length of an MP3 in seconds: the samples of its frames over their sample rate. */
    static float readDuration(FileHandle file) {
        DataInputStream in = null;
        double seconds = 0;
        try {
            in = new DataInputStream(file.read(8192));
            byte[] head = new byte[10];
            in.readFully(head, 0, 4);
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                // an ID3v2 tag: its size is four 7-bit bytes after the flags
                in.readFully(head, 4, 6);
                int size = (head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f);
                skip(in, size);
                in.readFully(head, 0, 4);
            }
            while (true) {
                int b1 = head[1] & 0xff, b2 = head[2] & 0xff;
                if ((head[0] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || (b1 & 0x06) != 0x02) {
                    break; // no frame header (or not layer III): the end of the audio
                }
                boolean mpeg1 = (b1 & 0x18) == 0x18;
                int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
                if (bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                    break;
                }
                int rate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : ((b1 & 0x18) == 0x10 ? 1 : 2));
                int bitrate = (mpeg1 ? BITRATES_V1_L3 : BITRATES_V2_L3)[bitrateIndex] * 1000;
                int samples = mpeg1 ? 1152 : 576;
                int length = samples / 8 * bitrate / rate + ((b2 >> 1) & 1);
                seconds += (double) samples / rate;
                skip(in, length - 4);
                in.readFully(head, 0, 4);
            }
        } catch (IOException e) {
            // the end of the file
        } catch (RuntimeException e) {
            // not a readable file: no length
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return (float) seconds;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                throw new IOException("end of file");
            }
            count -= skipped;
        }
    }

    float getDuration() {
        return duration;
    }

    @Override
    public void play() {
        if (playing) {
            return;
        }
        if (position >= duration) {
            position = 0f;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis() - (long) (position * 1000);
        host.getHandler().postDelayed(end, (long) ((duration - position) * 1000));
    }

    @Override
    public void pause() {
        if (playing) {
            position = getPosition();
            playing = false;
            host.getHandler().removeCallbacks(end);
        }
    }

    @Override
    public void stop() {
        playing = false;
        position = 0f;
        host.getHandler().removeCallbacks(end);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setLooping(boolean isLooping) {
        looping = isLooping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    /**
     * The pan is only kept here; libGDX's AndroidMusic splits the volume between the left and
     * right channels by it.
     */
    @Override
    public void setPan(float pan, float volume) {
        this.pan = pan;
        this.volume = volume;
    }

    @Override
    public void setPosition(float position) {
        boolean wasPlaying = playing;
        pause();
        this.position = Math.max(0f, Math.min(position, duration));
        if (wasPlaying) {
            play();
        }
    }

    @Override
    public float getPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, (SystemClock.uptimeMillis() - startedAt) / 1000f);
    }

    @Override
    public void dispose() {
        stop();
        listener = null;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.listener = listener;
    }
}

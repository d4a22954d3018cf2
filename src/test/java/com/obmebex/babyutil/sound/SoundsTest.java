/*
 * Runs under Robolectric with a MediaInfoProvider that gives every source a 300 ms length and
 * records each source asked for, then steps the main looper to move playback on. The test plays a
 * SoundSequence, a looping AssetSound and a missing asset through SoundManager's player ids. It
 * then loads and plays through SoundPoolHelper, and starts and stops a VoiceRecorder. SoundManager
 * and SoundPoolHelper are released after each test because both are reached statically.
 */
package com.obmebex.babyutil.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import platform.android.core.AndroidPlatform;

/** babyutil's sounds: played on the device's MediaPlayer (every clip lasts 300 ms), SoundPool and MediaRecorder. */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    private static final String CLICK = "core/ui/splash/sfx_splash.mp3";

    /**
     * One entry for each data source the shadow player is asked about, in order.
     */
    private final List<DataSource> played = new ArrayList<DataSource>();

    @Before
    public void device() {
        AndroidPlatform.setContext(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(source);
                // Every clip is 300 ms long, with no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(300, 0);
            }
        });
    }

    @After
    public void release() {
        SoundManager.releaseAll();
        SoundPoolHelper.release();
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sequencesLoopsPoolAndRecorder() throws IOException {
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "word.m4a");
        // An empty file, enough for FileSound to find a source at this path.
        new FileOutputStream(recording).close();
        final List<String> done = new ArrayList<String>();

        // a missing resource is left out; the others play one after another on player 1
        SoundSequence sequence = new SoundSequence(new Playable[] {new AssetSound(CLICK), new ResourceSound(0x7f7f0001), new FileSound(recording)});
        sequence.setCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                done.add("sequence");
            }
        });
        sequence.play(1, new SoundOptions());
        assertTrue(SoundManager.isPlaying(1));
        // After one 300 ms clip, only the asset and the file have been asked about, with the
        // resource left out, and the sequence's listener has not fired.
        idle(300);
        assertEquals(2, played.size());
        assertTrue(done.isEmpty());
        // The second clip ends the sequence, which fires its listener once.
        idle(300);
        assertEquals("[sequence]", done.toString());
        assertFalse(sequence.isPlaying());

        // a looping sound plays on until it is stopped; stopping reports its end
        AssetSound loop = new AssetSound(CLICK);
        loop.setCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                done.add("loop");
            }
        });
        loop.play(2, new SoundOptions(true, 0.5f));
        // A 1000 ms wait outlasts three clips, yet the looping sound still plays.
        idle(1000);
        assertTrue(loop.isPlaying());
        loop.stop();
        assertFalse(SoundManager.isPlaying(2));
        assertEquals("[sequence, loop]", done.toString());
        // a missing asset ends at once, so callers go on
        AssetSound missing = new AssetSound("voice/none.mp3");
        missing.setCompletionListener(loop.getCompletionListener());
        // Null options are accepted here, and the listener fires during the call.
        missing.play(3, null);
        assertEquals("[sequence, loop, loop]", done.toString());

        // SoundPool: a sound asked for while it loads plays once loaded, at the asked volume; then at once
        SoundPoolHelper.play(new AssetSound(CLICK), 0.6f);
        ShadowSoundPool pool = shadowOf(SoundPoolHelper.pool);
        // Robolectric's own private fields on the shadow are read by reflection: the list of plays
        // here and the load listener below.
        List<ShadowSoundPool.Playback> plays = ReflectionHelpers.getField(pool, "playedSounds");
        // Nothing has played while the sound is still loading.
        assertTrue(plays.isEmpty());
        SoundPool.OnLoadCompleteListener loaded = ReflectionHelpers.getField(pool, "listener");
        // Calls the load listener by hand with the pool's id for CLICK and status 0, which makes
        // the waiting play happen at 0.6; the next play starts at once at full volume.
        loaded.onLoadComplete(SoundPoolHelper.pool, SoundPoolHelper.loadedIds.get(CLICK), 0);
        SoundPoolHelper.play(new AssetSound(CLICK));
        assertEquals(2, plays.size());
        assertEquals(0.6f, plays.get(0).leftVolume, 0f);
        assertEquals(1f, plays.get(1).leftVolume, 0f);

        // the recorder records from the microphone into its file until shortly after it is stopped
        VoiceRecorder recorder = new VoiceRecorder(recording.getPath());
        assertTrue(recorder.startRecording());
        // A second start while already recording returns false.
        assertFalse(recorder.startRecording());
        recorder.stopRecording();
        // After stopping, the recorder keeps running until STOP_DELAY_MS of looper time has
        // passed; after that the amplitude reads -1.
        assertTrue(recorder.isRecording());
        idle(VoiceRecorder.STOP_DELAY_MS);
        assertFalse(recorder.isRecording());
        assertEquals(-1, recorder.getAmplitude());
    }
}

package app.audio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.audio.AudioStubs;
import com.obmebex.gdx.game.GameAsset;
import com.obmebex.gdx.game.GameHarness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A channel plays a track's clips one after another, each from its start for its length, and stop ends the track. */
public class MusicChannelTest {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private void awaitCall(String call) throws InterruptedException {
        for (int i = 0; i < 400 && !calls.contains(call); i++) Thread.sleep(5);
        assertTrue(calls + " has no " + call, calls.contains(call));
    }

    /**
     * Formats clips as "path start-end", with UNTIL_END shown as "end".
     */
    private static String clips(List<MusicClip> clips) {
        List<String> text = new ArrayList<>();
        for (MusicClip clip : clips) text.add(clip.path + " " + clip.start + "-" + (clip.end == MusicClip.UNTIL_END ? "end" : clip.end));
        return String.join(", ", text);
    }

    @Test
    public void aTrackPlaysItsClipsInTurnAndStopEndsIt() throws InterruptedException {
        // The stubs are installed after the harness starts, so their Gdx.app and Gdx.audio are the
        // ones in use.
        GameAsset asset = new GameHarness().start(new GameHarness.Game()).getAsset();
        AudioStubs.install(calls);
        MusicChannel channel = MusicChannel.getInstance(7);

        // a second of a.mp3, a pause, then all of b.mp3
        channel.play(MusicTrack.parse("[a.mp3:1-1.05][:0-0.05][b.mp3]"), asset);
        awaitCall("dispose b.mp3");
        // The clip without a path shows as a pause of a.mp3, not a new player; each file is
        // positioned to its start before play.
        assertEquals(List.of("a.mp3 from 1.0", "play a.mp3", "pause a.mp3", "b.mp3 from 0.0", "play b.mp3"), calls.subList(0, 5));
        // a.mp3's player is disposed once its clips are done.
        assertTrue(calls.contains("dispose a.mp3"));

        calls.clear();
        MusicTrackBuilder builder = new MusicTrackBuilder();
        builder.add("c.mp3", 0, 5);
        builder.add("d.mp3");
        channel.play(builder.build(), asset);
        awaitCall("play c.mp3");
        channel.stop();
        // the players are let go at once, and the rest of the track is not played
        awaitCall("dispose c.mp3");
        // Twice a stub track's 50 ms, so d.mp3 would have been played by now had stop not ended
        // the track.
        Thread.sleep(100);
        assertFalse(calls.contains("play d.mp3"));

        // a span of another clip put into a clip
        assertEquals("a.mp3 0.0-1.0, b.mp3 0.0-end, a.mp3 2.0-3.0", clips(new MusicClip("a.mp3", 0, 3).applyRanges(new ClipSpan(1, 2, "b.mp3"))));
    }
}

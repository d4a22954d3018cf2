/*
 * Plays a ChannelSequence of stub tracks from AudioStubs, each of which ends 50 ms after play, and
 * checks the entries left in the shared list. A full run plays a then b and reports its end. A
 * stop after the first play reports the sequence cut short, and the next track never starts. await
 * polls until a given entry appears, then returns the list without dispose entries.
 */
package app.audio.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.audio.AudioStubs;
import app.audio.ManagedMusic;
import app.audio.MusicTrack;
import app.audio.PlaybackCallback;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A sequence on the primary channel plays its tracks one after another and reports its end; stop cuts it short. */
public class ChannelSequenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private ManagedMusic music(String name) throws IOException {
        return new ManagedMusic(new FileHandle(folder.newFile(name)));
    }

    private ChannelSequence sequence(MusicTrack... tracks) {
        ChannelSequence sequence = new ChannelSequence(tracks);
        sequence.setCompletionListener(new PlaybackCallback() {
            @Override public void onEnd(MusicTrack track) { calls.add("sequence ended"); }
            @Override public void onInterrupted(MusicTrack track) { calls.add("sequence cut short"); }
        });
        return sequence;
    }

    private List<String> await(String call) throws InterruptedException {
        // Up to 400 waits of 5 ms, about two seconds. If the entry never comes, the list is
        // returned as it stands and the assertion after it fails.
        for (int i = 0; i < 400 && !calls.contains(call); i++) Thread.sleep(5);
        List<String> played = new ArrayList<>();
        // Holds the list's own lock because the stubs' threads may add entries while it is copied.
        synchronized (calls) {
            for (String c : calls) if (!c.startsWith("dispose")) played.add(c);
        }
        return played;
    }

    @Test
    public void theTracksPlayInTurnAndStopCutsTheSequenceShort() throws Exception {
        AudioStubs.install(calls);
        ChannelSequence sequence = sequence(music("a.mp3"), music("b.mp3"));
        sequence.play();
        assertTrue(sequence.isPlaying());
        assertEquals(List.of("play a.mp3", "play b.mp3", "sequence ended"), await("sequence ended"));
        assertFalse(sequence.isPlaying());

        calls.clear();
        sequence = sequence(music("c.mp3"), music("d.mp3"));
        sequence.play();
        // Waiting for the first play makes stop land while c.mp3 is still inside its 50 ms.
        await("play c.mp3");
        sequence.stop();
        assertEquals(List.of("play c.mp3", "stop c.mp3", "sequence cut short"), await("sequence cut short"));
        // 100 ms is twice a track's 50 ms, so a d.mp3 started after the stop would already be
        // listed.
        Thread.sleep(100);
        assertFalse(calls.contains("play d.mp3"));
    }
}

/*
 * Runs MusicSequence and RandomSequence over stub tracks from AudioStubs, each ending 50 ms after
 * play, and checks the play, stop and listener entries left in the shared list. The listener
 * writes "<name> ended with <path>" or "<name> cut short". await polls until the newest entry
 * starts with that name, so each step waits for the sequence to report before checking.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A music sequence plays its tracks in turn and ends after the last; a random sequence plays one of its tracks. */
public class MusicSequenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Synchronized because the stubs' completion threads add entries while the test reads.
     * Iterating still needs the list's lock, which await takes.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private ManagedMusic music(String name) throws IOException {
        return new ManagedMusic(new FileHandle(folder.newFile(name)));
    }

    private PlaybackCallback listener(final String name) {
        return new PlaybackCallback() {
            @Override public void onEnd(MusicTrack track) { calls.add(name + " ended with " + ((ManagedMusic) track).getPath()); }
            @Override public void onInterrupted(MusicTrack track) { calls.add(name + " cut short"); }
        };
    }

    private List<String> await(String prefix) throws InterruptedException {
        List<String> played = new ArrayList<>();
        // Up to 400 polls of 5 ms, about two seconds. On timeout it returns what it has, and the
        // assertions then fail on that.
        for (int i = 0; i < 400; i++) {
            played.clear();
            synchronized (calls) {
                // dispose entries are left out, so only play, stop and listener entries are
                // compared.
                for (String c : calls) if (!c.startsWith("dispose")) played.add(c);
            }
            if (played.size() > 0 && played.get(played.size() - 1).startsWith(prefix)) break;
            Thread.sleep(5);
        }
        return played;
    }

    @Test
    public void aSequencePlaysInTurnAndARandomOnePlaysOneTrack() throws Exception {
        AudioStubs.install(calls);
        ManagedMusic a = music("a.mp3");
        // The expected calls go from a.mp3 straight to b.mp3, so the null in the middle is passed
        // over.
        MusicSequence sequence = new MusicSequence(a, null, music("b.mp3"));
        sequence.setCompletionListener(listener("sequence"));
        sequence.play();
        assertTrue(sequence.isPlaying());
        List<String> played = await("sequence");
        assertEquals(List.of("play a.mp3", "play b.mp3"), played.subList(0, 2));
        // getPath is the full path of the temporary file, so only its ending is matched.
        assertTrue(played.get(2), played.get(2).matches("sequence ended with .*b.mp3"));

        // stopping the track that plays stops the sequence
        calls.clear();
        sequence.play();
        // stop comes well inside a.mp3's 50 ms, so b.mp3 never starts and the listener gets
        // onInterrupted instead of onEnd.
        sequence.stop();
        assertEquals(List.of("play a.mp3", "stop a.mp3", "sequence cut short"), await("sequence"));

        calls.clear();
        RandomSequence random = new RandomSequence(music("c.mp3"), music("d.mp3"));
        random.setCompletionListener(listener("random"));
        random.play();
        played = await("random");
        // Exactly one play and one ending. The ending must name the same file as the play,
        // whichever of the two was picked.
        assertEquals(2, played.size());
        String track = played.get(0).substring("play ".length());
        assertTrue(played.get(1), played.get(1).endsWith(track));
    }
}

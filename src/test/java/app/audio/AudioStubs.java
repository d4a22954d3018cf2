package app.audio;

import static com.obmebex.gdx.game.GdxStubs.stub;

import app.plugin.ServiceLocator;
import app.plugin.ThreadTaskRunner;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.util.List;

/**
 * A sound device for the audio tests: each music notes what it is told in the list ("play a.mp3") and ends
 * 50 ms after it starts playing; what is posted to the game's thread runs at once.
 */
public final class AudioStubs {

    private AudioStubs() {
    }

    public static void install(final List<String> calls) {
        // postRunnable runs the task at once on the calling thread, which may be a stub's
        // completion thread.
        Gdx.app = stub(Application.class, (name, args) -> {
            if (name.equals("postRunnable")) ((Runnable) args[0]).run();
            return name.equals("getType") ? Application.ApplicationType.Desktop : null;
        });
        ServiceLocator.taskRunner = new ThreadTaskRunner();
        // Entries carry only the file handle's name, so tracks are told apart by file name alone.
        Gdx.audio = stub(Audio.class, (name, args) -> name.equals("newMusic") ? music(((FileHandle) args[0]).name(), calls) : null);
    }

    private static Music music(final String file, final List<String> calls) {
        // One-element arrays let the lambda keep and change the listener, the playing flag and its
        // own proxy.
        final Music.OnCompletionListener[] listener = new Music.OnCompletionListener[1];
        final boolean[] playing = new boolean[1];
        // self is filled once stub returns, and the completion thread reads it only later.
        final Music[] self = new Music[1];
        self[0] = stub(Music.class, (name, args) -> {
            if (name.equals("setOnCompletionListener")) listener[0] = (Music.OnCompletionListener) args[0];
            if (name.equals("isPlaying")) return playing[0];
            if (name.equals("play")) {
                playing[0] = true;
                new Thread(() -> {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // A pause, stop or dispose within the 50 ms clears playing, so that run never
                    // reports completion. playing is cleared first so isPlaying is false inside
                    // onCompletion.
                    if (playing[0] && listener[0] != null) {
                        playing[0] = false;
                        listener[0].onCompletion(self[0]);
                    }
                }).start();
            }
            if (name.equals("pause") || name.equals("stop") || name.equals("dispose")) playing[0] = false;
            if (name.equals("play") || name.equals("pause") || name.equals("stop") || name.equals("dispose")) calls.add(name + " " + file);
            // For example, setPosition(1.0f) on a.mp3 is recorded as "a.mp3 from 1.0".
            if (name.equals("setPosition")) calls.add(file + " from " + args[0]);
            return null;
        });
        return self[0];
    }
}

/*
 * Collects clips in call order and build wraps that same list, so adds made after build also
 * change the built track.
 */
package app.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicTrackBuilder {

    private List<MusicClip> clips = new ArrayList<>();

    public void add(String path, float start, float end) {
        clips.add(new MusicClip(path, start, end));
    }

    public void add(String path, float start) {
        clips.add(new MusicClip(path, start));
    }

    public void add(String path) {
        clips.add(new MusicClip(path));
    }

    public void addSilence(float duration) {
        // Silence is stored as end with start 0, which playClip sleeps for.
        clips.add(new MusicClip(MusicClip.SILENCE, 0, duration));
    }

    public MusicTrack build() {
        return new MusicTrack(clips);
    }
}

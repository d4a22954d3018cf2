/*
 * Plays a list of MusicTracks one after another and keeps the current position in index. Before
 * starting a track it installs its own state listener on it. That listener's onEnd moves to the
 * next track, or after the last track reports onEnd to the sequence's completion and state
 * listeners; onInterrupted ends the sequence, and onPlay is passed on. Null entries are skipped.
 * An empty sequence, or one that runs past its end, reports onEnd(null). Stopping the sequence
 * stops only the current track, whose onInterrupted then reaches the sequence's listeners.
 */
package app.audio;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MusicSequence implements MusicTrack {

    /**
     * Can hold nulls added through add, insert or addAll; only the constructors filter nulls out.
     */
    private List<MusicTrack> tracks = new ArrayList<MusicTrack>();

    /**
     * Position of the current track, reset to 0 by playAt. Inserting or removing entries at or
     * before it during playback changes which track it names.
     */
    private int index;

    private boolean looping;

    private PlaybackCallback completionListener;

    private PlaybackCallback stateListener;

    public MusicSequence(List<? extends MusicTrack> initialTracks) {
        for (int i = 0; i < initialTracks.size(); i++) {
            if (initialTracks.get(i) != null) {
                this.tracks.add(initialTracks.get(i));
            }
        }
    }

    /**
     * Arrays.asList wraps the array without copying; the other constructor then copies the
     * non-null elements into tracks.
     */
    public MusicSequence(MusicTrack... initialTracks) {
        this(Arrays.asList(initialTracks));
    }

    /**
     * Does nothing unless a track is playing, and never disposes the tracks themselves.
     */
    @Override
    public void dispose() {
        // Listeners are cleared before stop, so the stopped track's onInterrupted does not reach
        // this sequence's listeners.
        synchronized (this) {
            if (isPlaying()) {
                // 清除回调
                setCompletionListener(null);
                setStateListener(null);

                stop();
            }
        }
    }

    /**
     * Reflects only the current track; an index past the end gives false.
     */
    @Override
    public boolean isPlaying() {
        return index < tracks.size() && tracks.get(index) != null && tracks.get(index).isPlaying();
    }

    /**
     * Always plays at volume 1, not at a stored value.
     */
    @Override
    public void play() {
        playAt(1f);
    }

    /**
     * The stopped track's state listener, installed by playTrackAt, passes onInterrupted on to
     * this sequence's listeners.
     */
    @Override
    public void stop() {
        if (isPlaying()) {
            tracks.get(index).stop();
        }
    }

    @Override
    public void setStateListener(PlaybackCallback listener) {
        this.stateListener = listener;
    }

    public List<MusicTrack> getTracks() {
        return tracks;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public PlaybackCallback getStateListener() {
        return this.stateListener;
    }

    @Override
    public void setCompletionListener(PlaybackCallback callback) {
        this.completionListener = callback;
    }

    /**
     * Stopping first fires onInterrupted for a track that is still running, before index is reset;
     * the new run then starts from the first entry.
     */
    @Override
    public void playAt(float volume) {
        stop();
        index = 0;

        if (tracks.size() > 0) {
            playFrom(volume);
        } else {
            if (completionListener != null) {
                // onEnd receives null because no track played.
                completionListener.onEnd(null);
            }

            if (stateListener != null) {
                stateListener.onEnd(null);
            }
        }
    }

    @Override
    public PlaybackCallback getCompletionListener() {
        return this.completionListener;
    }

    /**
     * Appends with no null check; a null entry is skipped when playback reaches it.
     */
    public boolean add(MusicTrack e) {
        return tracks.add(e);
    }

    public boolean remove(Object e) {
        return tracks.remove(e);
    }

    public boolean addAll(Collection<? extends MusicTrack> c) {
        return tracks.addAll(c);
    }

    /**
     * Uses List.add(int, E), so index must be from 0 to size; this parameter hides the field of
     * the same name.
     */
    public void insert(int index, MusicTrack element) {
        tracks.add(index, element);
    }

    public MusicTrack removeAt(int index) {
        return tracks.remove(index);
    }

    private void playFrom(float volume) {
        playTrackAt(volume, false);
    }

    /**
     * paused says whether to pause the track right after starting it. A null entry recurses
     * through playFrom, which always passes false, and each null adds a stack frame.
     */
    private void playTrackAt(final float volume, boolean paused) {
        // Reached when index has run off the end, for example when all remaining entries are null.
        if (index >= tracks.size()) {
            if (completionListener != null) {
                completionListener.onEnd(null);
            }

            if (stateListener != null) {
                stateListener.onEnd(null);
            }

            return;
        }

        if (tracks.get(index) == null) {
            index++;
            playFrom(volume);

            return;
        }

        // Stopped before the new listener is attached, so its onInterrupted goes to the listener
        // it had before and not to this sequence.
        if (tracks.get(index).isPlaying()) {
            tracks.get(index).stop();
        }

        // The callback captures volume, so every later track plays at the volume the sequence was
        // started with.
        tracks.get(index).setStateListener(new PlaybackCallback() {

            @Override
            public void onEnd(MusicTrack track) {
                if (GameConfig.verbose) {
                    String path = track instanceof ManagedMusic ? ((ManagedMusic) track).getPath() : toString();
                    Gdx.app.log("MusicSequence", "on complete, sequence:" + toString() + ", music:" + path);
                }

                // Cleared through index before index moves on, while it still names the track that
                // ended.
                tracks.get(index).setStateListener(null);

                if (index + 1 < tracks.size()) {
                    index++;
                    // Passes on whether the ended track was paused, so the next track starts and
                    // is paused at once. With tracks A, B and C, the end of A moves index from 0
                    // to 1 and starts B.
                    playTrackAt(volume, track instanceof ManagedMusic && ((ManagedMusic) track).isPaused());
                } else {
                    // After the last track, the ended track, not null, is reported.
                    if (completionListener != null) {
                        completionListener.onEnd(track);
                    }

                    if (stateListener != null) {
                        stateListener.onEnd(track);
                    }
                }
            }

            @Override
            public void onInterrupted(MusicTrack track) {
                if (GameConfig.verbose) {
                    String path = track instanceof ManagedMusic ? ((ManagedMusic) track).getPath() : toString();
                    Gdx.app.log("MusicSequence", "on interrupt, sequence:" + MusicSequence.this.toString() + ", music:" + path);
                }

                // An interrupted track ends the sequence: index is not advanced, and listeners
                // receive onInterrupted.
                tracks.get(index).setStateListener(null);

                if (completionListener != null) {
                    completionListener.onInterrupted(track);
                }

                if (stateListener != null) {
                    stateListener.onInterrupted(track);
                }
            }

            @Override
            public void onPlay(MusicTrack track) {

                if (completionListener != null) {
                    completionListener.onPlay(track);
                }

                if (stateListener != null) {
                    stateListener.onPlay(track);
                }
            }
        });

        // Started before pausing, so that ManagedMusic.pause acts on a native instance that
        // already exists.
        tracks.get(index).playAt(volume);

        if (tracks.get(index) instanceof ManagedMusic && paused) {
            ((ManagedMusic) tracks.get(index)).pause();
        }
    }
}

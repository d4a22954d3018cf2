package app.audio.channel;

import app.audio.MusicTrack;
import app.audio.PlaybackCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Like {@link app.audio.MusicSequence} but plays on the primary {@link MusicChannel}.
 */
public class ChannelSequence implements MusicTrack {
    /**
     * Declared but never used; playback state is kept in MusicChannel.PRIMARY.
     */
    private int index;
    private List<MusicTrack> children;
    private boolean looping;
    private PlaybackCallback completionListener;
    private PlaybackCallback stateListener;

    /**
     * Constructs a [ChannelSequence] with preloaded children.
     *
     * @param children A manually-provided list of child tracks to play in a sequence.
     */
    public ChannelSequence(List<? extends MusicTrack> children) {
        // Makes its own copy of the list without nulls, so changes to the caller's list do not
        // affect it.
        this.children = new ArrayList<MusicTrack>();

        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i) != null) {
                this.children.add(children.get(i));
            }
        }
    }

    /**
     * Ensures that the playback is stopped and callback listener is removed when this sound source is no longer needed.
     */
    public void dispose() {
        if (isPlaying()) {
            this.setCompletionListener((PlaybackCallback) null);
            this.setStateListener(null);
            this.stop();
        }
    }

    /**
     * Sets whether this sound source should loop.
     *
     * @param looping True to enable looping.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Sets the secondary playback callback.
     *
     * @param callback The callback to be invoked on playback events.
     */
    public void setStateListener(PlaybackCallback callback) {
        this.stateListener = callback;
    }

    /**
     * Retrieves the child tracks of this sequence.
     *
     * @return The list of child tracks.
     */
    public List<MusicTrack> getChildren() {
        // Returns the live list, so changes made through it affect later playback.
        return this.children;
    }

    /**
     * Retrieves whether this sound source should loop.
     *
     * @return True if looping is enabled.
     */
    public boolean isLooping() {
        return this.looping;
    }

    /**
     * Retrieves whether the sound is being played currently.
     *
     * @return A boolean describing whether the sound is currently playing.
     */
    public boolean isPlaying() {
        // Active means queued or playing on PRIMARY, not just sounding.
        return MusicChannel.PRIMARY.isActive(this);
    }

    /**
     * Starts playback for this sound source.
     */
    public void play() {
        this.playAt(1.0f);
    }

    /**
     * Stops playback for this sound source.
     */
    public void stop() {
        MusicChannel.PRIMARY.cancel(this);
    }

    /**
     * Sets a playback callback for when the sound ends.
     *
     * @param callback The callback to be invoked when the sound ends.
     */
    public void setCompletionListener(PlaybackCallback callback) {
        this.completionListener = callback;
    }

    /**
     * Retrieves the secondary playback callback.
     *
     * @return The secondary playback callback.
     */
    public PlaybackCallback getStateListener() {
        return this.stateListener;
    }

    /**
     * Retrieves the primary completion callback function called when this sound ends.
     *
     * @return The primary completion callback function.
     */
    public PlaybackCallback getCompletionListener() {
        return this.completionListener;
    }

    @Override
    public void playAt(float time) {
        // Notify the completion listener with a stop callback before replaying.
        if (this.getCompletionListener() != null) {
            // Called with a null track before every start, even a first one.
            this.getCompletionListener().onPlay(null);
        }

        // Cancels everything on PRIMARY, including other sequences, before this one is queued.
        MusicChannel.PRIMARY.playExclusive(this);
    }

    /**
     * Adds a new music track to the sequence.
     *
     * @param trackClass The music track to add.
     */
    public boolean add(MusicTrack trackClass) {
        return this.children.add(trackClass);
    }

    /**
     * Removes the music track provided from the sequence.
     *
     * @param TrackClass The music track to remove.
     */
    public boolean remove(Object TrackClass) {
        return this.children.remove(TrackClass);
    }

    /**
     * Constructs a ChannelSequence from the given MusicTrack objects.
     */
    public ChannelSequence(MusicTrack... TrackClasses) {
        this(Arrays.asList(TrackClasses));
    }

    /**
     * Add all children to the end of the sequence.
     *
     * @param children The children to add.
     */
    public boolean addAll(Collection<? extends MusicTrack> children) {
        return this.children.addAll(children);
    }

    /**
     * Add a child to the specified position in the sequence.
     *
     * @param index The position to insert the new child at.
     * @param child The child to add.
     */
    public void insert(int index, MusicTrack child) {
        this.children.add(index, child);
    }

    /**
     * Remove the child at the specified position in the sequence.
     *
     * @param index The position of the child to remove.
     */
    public MusicTrack removeAt(int index) {
        return this.children.remove(index);
    }
}

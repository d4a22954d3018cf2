package app.audio;

import app.util.RandomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Plays one randomly chosen track from a collection of tracks.
 */
public class RandomSequence implements MusicTrack {

    /**
     * Index of the child chosen by the last playAt; starts at 0 and is only changed by playAt, so
     * it can go past the end after removals.
     */
    private int index;
    private List<MusicTrack> children;
    private boolean looping;
    private PlaybackCallback completionListener;
    private PlaybackCallback stateListener;

    /**
     * Constructs a [RandomSequence] with preloaded children.
     *
     * @param children A manually-provided list of child tracks to play pseudo-randomly.
     */
    public RandomSequence(List<MusicTrack> children) {
        // Copies into a new list so later add, insert and remove calls never touch the caller's
        // list; null entries are dropped here.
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
        // Holds the lock so the check and the stop happen as one step against other synchronized
        // users of this object.
        synchronized (this) {
            if (isPlaying()) {
                this.setCompletionListener(null);
                this.setStateListener(null);
                this.stop();
            }
        }
    }

    /**
     * Retrieves whether the sound is currently playing.
     *
     * @return A boolean indicating whether the sound is currently playing.
     */
    public boolean isPlaying() {
        // Checks the bounds first because children can shrink after playAt picked the index, and
        // get would throw otherwise.
        return this.index < this.children.size() && this.children.get(this.index) != null && this.children.get(this.index).isPlaying();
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
        // Throws if the list is empty or the stored index is now past the end; no bounds check is
        // made here.
        this.children.get(this.index).stop();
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
     * Retrieves whether this sound source should loop.
     *
     * @return True if looping is enabled.
     */
    public boolean isLooping() {
        return this.looping;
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
        // With no children playAt does nothing, and no callback is ever fired.
        if (children.size() > 0) {
            // The pick is made anew on every call, so a replay may choose a different child than
            // the last one.
            index = RandomUtils.randomInt(children.size());
            if (children.get(index) != null) {
                // Stops the chosen child first so restarting it does not overlap with an earlier
                // playback of the same track.
                if (children.get(index).isPlaying()) {
                    children.get(index).stop();
                }
            } else {
                return;
            }

            // Replaces the child's state listener, so any listener set on the child by someone
            // else is lost.
            children.get(index).setStateListener(new PlaybackCallback() {
                @Override
                public void onEnd(MusicTrack track) {
                    // Reads the index field at callback time, so if playAt ran again meanwhile
                    // this clears the listener on the newer child.
                    children.get(index).setStateListener(null);
                    if (completionListener != null) {
                        completionListener.onEnd(track);
                    }

                    if (stateListener != null) {
                        stateListener.onEnd(track);
                    }
                }

                @Override
                public void onInterrupted(MusicTrack track) {
                    // The relay is detached when the child is interrupted, so a later onEnd from it
                    // reaches neither callback.
                    children.get(index).setStateListener(null);
                    if (completionListener != null) {
                        completionListener.onInterrupted(track);
                    }

                    if (stateListener != null) {
                        stateListener.onInterrupted(track);
                    }
                }

                @Override
                public void onPlay(MusicTrack track) {
                    // Unlike onInterrupted and onEnd, onPlay keeps the relay attached, so repeated starts
                    // are all forwarded.
                    if (completionListener != null) {
                        completionListener.onPlay(track);
                    }

                    if (stateListener != null) {
                        stateListener.onPlay(track);
                    }
                }
            });
            children.get(index).playAt(time);
        }
    }

    /**
     * Adds a new music track to the sequence.
     *
     * @param TrackClass The music track to add.
     */
    public boolean add(MusicTrack TrackClass) {
        return children.add(TrackClass);
    }

    /**
     * Constructs a RandomSequence from the given MusicTrack objects.
     */
    public RandomSequence(MusicTrack... TrackClasses) {
        // Arrays.asList wraps the array without copying; the list constructor then copies it and
        // skips nulls.
        this(Arrays.asList(TrackClasses));
    }

    /**
     * Removes the music track provided from the sequence.
     *
     * @param TrackClass The music track to remove.
     */
    public boolean remove(Object TrackClass) {
        return children.remove(TrackClass);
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
        // Throws IndexOutOfBoundsException for an index below 0 or above the size; unlike the
        // constructor, null is accepted.
        this.children.add(index, child);
    }

    /**
     * Remove the child at the specified position in the sequence.
     *
     * @param index The position of the child to remove.
     */
    public MusicTrack removeAt(int index) {
        // Removing before or at the current index leaves the stored index pointing at a different
        // child or past the end.
        return this.children.remove(index);
    }
}

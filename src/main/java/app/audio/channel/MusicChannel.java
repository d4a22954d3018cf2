package app.audio.channel;

import app.audio.MusicTrack;
import app.audio.PlaybackCallback;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Schedules music tracks on a single-threaded executor.
 */
public class MusicChannel {

    static final String TAG = "MusicChannel";

    // Private instance store of the MusicChannel instances created by id.
    private static HashMap<Integer, MusicChannel> instances = new HashMap<Integer, MusicChannel>();

    // Channel ids.
    public static final int PRIMARY_ID = 1;
    public static final int SECONDARY_ID = 2;

    /**
     * The primary channel.
     */
    public static MusicChannel PRIMARY = new MusicChannel(PRIMARY_ID);

    /**
     * The secondary channel.
     */
    public static MusicChannel SECONDARY = new MusicChannel(SECONDARY_ID);

    // The executor running the music track tasks.
    private ExecutorService executor;

    // Futures of the submitted tasks, keyed by music track.
    private HashMap<MusicTrack, Future> futures;

    private int channelType;

    /**
     * Constructs a [MusicChannel] with a specified [channelType].
     *
     * @param channelType An integer representing the type of channel.
     */
    private MusicChannel(int channelType) {
        // A single worker means a channel plays submitted tracks one at a time, in the order they
        // were submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.futures = new HashMap<MusicTrack, Future>();

        this.channelType = channelType;
    }

    /**
     * Constructs a normal, runnable waiting task.
     *
     * @param track The sound to add to the wait task.
     * @return Runnable task that plays the track and waits for it to end.
     */
    private Runnable createWaitTask(final MusicTrack track) {
        return new Runnable() {
            public void run() {
                // Blocks the worker until the track ends, so the next queued task waits for it.
                final CountDownLatch latch = new CountDownLatch(1);
                // Replaces any state listener the track already has.
                track.setStateListener(new PlaybackCallback() {
                    @Override
                    public void onEnd(MusicTrack track) {
                        latch.countDown();
                    }
                });

                // play is posted to the libGDX render thread instead of being called on the
                // executor thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        track.play();
                    }
                });

                try {
                    // Waits with no timeout; if onEnd never fires, the worker and every later task
                    // in this channel stay blocked until cancelled.
                    latch.await();
                } catch (InterruptedException interruptedException) {
                    // cancel(true) interrupts the worker, and this stops the sound before the
                    // exception ends the task.
                    track.stop();
                    if (GameConfig.debug) {
                        Gdx.app.log(TAG, "music playback was interrupted");
                    }
                    throw new RuntimeException(interruptedException);
                }
            }
        };
    }

    private Runnable taskFor(MusicTrack track) {
        // Sequences are split into one wait per track; any other track gets a single wait task.
        if (track instanceof ChannelSequence) {
            return createSequenceTask((ChannelSequence)track);
        }

        return createWaitTask(track);
    }

    /**
     * Retrieves the type of this channel.
     *
     * @return An integer representing the type of this channel.
     */
    public int getChannelType() {
        return this.channelType;
    }

    /**
     * Executes a music track on this channel exclusively.
     *
     * @param track The music track to add to the channel.
     */
    public void playExclusive(MusicTrack track) {
        // Cancels first, so the new track does not queue behind earlier ones.
        this.cancelAll();
        this.submit(track);
    }

    /**
     * Cancels a music track running in a channel. If the music track
     * is not running, this action has no effect.
     *
     * @param track The music track to cancel.
     */
    public void cancel(MusicTrack track) {
        Future future = this.futures.get(track);
        if (future != null && !future.isCancelled() && !future.isDone()) {
            // Interrupts a running task, which makes its wait task stop the track.
            future.cancel(true);
        }
        // The entry is removed even when cancel was skipped, so the track stops counting as
        // active.
        this.futures.remove(track);
    }

    /**
     * Retrieves a music channel instance based on the given integer id.
     *
     * @param id The integer id of the music channel to retrieve.
     * @return A music channel based on the requested id.
     */
    public static MusicChannel forId(int id) {
        // Ids 1 and 2 here yield new channels, not PRIMARY or SECONDARY, which are made directly
        // by the constructor. The map is unsynchronized.
        if (!instances.containsKey(id)) {
            instances.put(id, new MusicChannel(id));
        }

        return instances.get(id);
    }

    /**
     * Retrieves a value indicating whether the music track is active.
     *
     * @param track The [MusicTrack] to check.
     * @return True if the music track is in active state (running, awaiting).
     */
    public boolean isActive(MusicTrack track) {
        Future future = this.futures.get(track);
        if (future != null && !future.isDone() && !future.isCancelled()) {
            return true;
        }

        return false;
    }

    /**
     * Returns a value indicating whether or not there is an active music track in this channel.
     *
     * @return True if there is an active (running or waiting) music track in this channel.
     */
    public boolean hasActive() {
        // Finished entries are cleared first, so size counts only running or waiting tracks.
        this.prune();
        return this.futures.size() > 0;
    }

    /**
     * Prunes the completed or cancelled futures from the channel.
     */
    private void prune() {
        for (Iterator<Map.Entry<MusicTrack, Future>> iterator = this.futures.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<MusicTrack, Future> entry = iterator.next();
            if (entry.getValue().isDone() || entry.getValue().isCancelled()) {
                iterator.remove();
            }
        }
    }

    /**
     * Submit a music track.
     *
     * @param track The music track to add to this channel.
     */
    public void submit(MusicTrack track) {
        final Runnable runnable = taskFor(track);
        final Future future = this.executor.submit(runnable);

        // A track that is submitted again overwrites its older future, and the older task can then
        // no longer be cancelled through the map.
        this.futures.put(track, future);
    }

    /**
     * Cancels all running music tracks in this channel.
     */
    public void cancelAll() {
        for (Future future : this.futures.values()) {
            // Cancel all non-null, non-cancelled and non-done futures.
            if (future != null && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
            }
        }
        // Clears all futures, including ones that were already done.
        this.futures.clear();
    }

    /**
     * Creates a task that runs the tasks of all tracks of the sequence one after another.
     */
    private Runnable createSequenceTask(final ChannelSequence sequence) {
        return new Runnable() {
            public void run() {
                try {
                    // Runs the child tasks inline on the same worker, so a cancel interrupts
                    // whichever child is waiting.
                    for (MusicTrack c : sequence.getChildren()) {
                        taskFor(c).run();
                    }
                    if (sequence.getCompletionListener() != null) {
                        sequence.getCompletionListener().onEnd(sequence);
                    }
                } catch (RuntimeException ex) {
                    if (sequence.getCompletionListener() != null) {
                        // onInterrupted with a null track is called when a child fails or is
                        // interrupted; the default onInterrupted forwards this to onEnd.
                        sequence.getCompletionListener().onInterrupted(null);
                    }
                    throw ex;
                }
            }
        };
    }
}

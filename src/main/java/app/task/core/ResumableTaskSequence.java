package app.task.core;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A group of {@link PausableTask} that can execute in sequence and be paused.
 *
 * A class that executes a list of {@link Task} to add more complex functionality, such as
 * {@link #resume()} or {@link #pause()}. Instead of a {@link TaskSequence} where each
 * {@link Task} is executed as it becomes available through the {@link TaskManager}, a
 * ResumableTaskSequence must inherit from a Task so that it is easier for the TaskManager
 * to keep track of the running tasks. Thus, it should override the
 * {@link #pause()} and {@link #resume()} methods so that they can still be paused
 *
 * While the TaskManager can handle pausing and resuming based on logic, it would be easier to
 * have ResumableTaskSequence handle that.
 */
public class ResumableTaskSequence<T extends PausableTask> extends PausableTask {

    static final String TAG3 = "ResumableTaskSequence";

    private boolean sequenceRunning = false;

    protected Boolean paused = false;

    private List<T> tasks;

    public ResumableTaskSequence(List<T> t) {
        tasks = t;
    }

    public ResumableTaskSequence(T... t) {
        this(Arrays.asList(t));
    }

    @Override
    public synchronized void resume() {
        // Only running, paused children are resumed; finished or unstarted ones are left alone.
        for (int i = 0; i < tasks.size(); i++) {
            PausableTask t = tasks.get(i);
            if (t.isRunning() && t.isPaused()) {
                t.resume();
            }
        }

        paused = false;
    }

    @Override
    public synchronized boolean isRunning() {
        return sequenceRunning;
    }

    @Override
    public synchronized boolean isPaused() {
        return paused;
    }

    @Override
    public synchronized void pause() {
        // Only running children that are not yet paused are paused.
        for (int i = 0; i < tasks.size(); i++) {
            PausableTask t = tasks.get(i);
            if (t.isRunning() && !t.isPaused()) {
                t.pause();
            }
        }

        paused = true;
    }

    @Override
    public synchronized void run() {
        sequenceRunning = true;
        // A single-thread executor runs the children one after another in list order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (int i = 0; i < tasks.size(); i++) {
            final PausableTask t = tasks.get(i);
            // Only the last child is wrapped, so sequenceRunning clears when the final child finishes.
            if (i == tasks.size() - 1) {
                executor.submit(new NotifyingRunnable(t, new TaskListener() {
                    @Override
                    public void onTaskEvent(int id, Runnable task) {
                        sequenceRunning = false;
                    }
                }));
            } else {
                executor.submit(t);
            }
        }
        // Lets the queued children finish but accepts no new ones; run returns without waiting for
        // them.
        executor.shutdown();
    }
}

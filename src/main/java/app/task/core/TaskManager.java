package app.task.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A TaskManager manages a list of {@link java.util.concurrent.Future}'s tasks that are
 * immediately run according to availability. Each task that is queued is executed. There is no guarantee
 * that the task would run immediately.
 */
public class TaskManager {

    /**
     * A cached thread pool that executes the submitted tasks.
     */
    private ExecutorService executor;

    /**
     * the submitted runnables and their futures
     */
    private HashMap<Runnable, Future<?>> futures;

    /**
     * Create a TaskManager that maintains an ExecutorService that executes the submitted tasks.
     */
    public TaskManager() {
        // A cached pool gives every submitted task its own thread when none is idle.
        executor = Executors.newCachedThreadPool();
        futures = new HashMap<Runnable, Future<?>>();
    }

    /**
     * Drops entries whose futures are done, so pause and resume reach only live tasks.
     */
    private void pruneDone() {
        Future<?> f;
        Iterator<Runnable> it = futures.keySet().iterator();
        while (it.hasNext()) {
            f = futures.get(it.next());
            if (f != null && f.isDone()) {
                it.remove();
            }
        }
    }

    /**
     * Submit a task that has a listener
     *
     * @param task the task to run
     * @param listener notified when the task completes
     * @param <R> the task type
     */
    public <R extends Runnable> Future<?> submit(R task, TaskListener listener) {
        NotifyingRunnable<R> tracked = new NotifyingRunnable<R>(task, listener);
        Future<?> future = executor.submit(tracked);
        // Keyed by the task itself; submitting the same task again replaces its earlier future.
        futures.put(task, future);
        return future;
    }

    /**
     * Submit a task that does not have a listener.
     *
     * @param task the task to run
     * @param <R> the task type
     */
    public <R extends Runnable> Future<?> execute(final R task) {
        Future<?> future = executor.submit(task);
        futures.put(task, future);
        return future;
    }

    /**
     * Submit all tasks to be executed in sequence.
     *
     * @param tasks the tasks to run
     */
    public List<Future<?>> submitAllPlain(Collection<? extends Runnable> tasks) {
        return submitAll(tasks, null);
    }

    /**
     * Execute the tasks in sequence, notifying the listener when the last one completes.
     *
     * @param tasks the tasks to run
     * @param listener notified when the last task completes, may be null
     */
    public List<Future<?>> submitAll(Collection<? extends Runnable> tasks, TaskListener listener) {
        // A separate single-thread executor keeps these tasks in order while the main pool stays
        // free.
        ExecutorService tmp = Executors.newSingleThreadExecutor();
        List<Future<?>> wrappers = new ArrayList<Future<?>>();
        Future<?> future;
        int count = 0;
        int total = tasks.size();
        for (Runnable task : tasks) {
            // Only the last task reports to the listener; an empty collection never notifies.
            if (count == (total - 1) && listener != null) {
                future = tmp.submit(new NotifyingRunnable(task, listener));
            } else {
                future = tmp.submit(task);
            }
            wrappers.add(future);
            futures.put(task, future);
            count++;
        }
        // Queued tasks still run after shutdown; no further tasks can be added.
        tmp.shutdown();
        return wrappers;
    }

    /**
     * Resume all {@link Pausable} tasks.
     */
    public void resumeAll() {
        pruneDone();

        Pausable t;
        for (Runnable task : futures.keySet()) {
            if (task instanceof Pausable) {
                t = (Pausable) task;
                t.resume();
            }
        }
    }

    /**
     * Cancel a task
     *
     * @param task the task to cancel
     */
    public void cancel(Runnable task) {
        if (futures.containsKey(task)) {
            Future<?> future = futures.get(task);
            // Cancels with interruption; tasks that were never submitted are ignored.
            future.cancel(true);
        }
    }

    /**
     * Cancels each of the given tasks.
     *
     * @param tasks the tasks to cancel
     */
    public void cancelAll(Collection<? extends Runnable> tasks) {
        pruneDone();

        for (Runnable task : tasks) {
            cancel(task);
        }
    }

    /**
     * Pause all {@link Pausable} tasks.
     */
    public void pauseAll() {
        pruneDone();

        Pausable t;
        for (Runnable task : futures.keySet()) {
            if (task instanceof Pausable) {
                t = (Pausable) task;
                t.pause();
            }
        }
    }

}

package app.task.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A class that executes a list of {@link Task} in order.
 *
 *
 */
public class TaskSequence extends Task {

    static final String TAG4 = "TaskSequence";

    private List<Task> tasks;

    public TaskSequence(List<Task> t) {
        tasks = t;
    }

    public TaskSequence(Task... t) {
        // Copied into an ArrayList so that add works on varargs sequences.
        this(new ArrayList<Task>(Arrays.asList(t)));
    }

    /**
     * Adds a new task to the end of the sequence.
     *
     * @param t the task to add
     * @return this sequence, for chaining
     */
    public TaskSequence add(Task t) {
        tasks.add(t);
        return this;
    }

    @Override
    public synchronized void run() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (int i = 0; i < tasks.size(); i++) {
            // Each child runs after the previous one returns, in list order.
            executor.submit(tasks.get(i));
        }
        // run returns once every child has finished on the executor thread.
        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

}

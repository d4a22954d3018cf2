package app.task.core;

/**
 * RunnableTask is a wrapper for a regular {@link Runnable}
 */
public class RunnableTask extends Task {

    private Runnable runnable;

    public RunnableTask() {

    }

    public RunnableTask(Runnable r) {
        runnable = r;
    }

    @Override
    public void run() {
        // Requires a runnable from the constructor; the no-argument constructor leaves it null.
        runnable.run();
    }

}

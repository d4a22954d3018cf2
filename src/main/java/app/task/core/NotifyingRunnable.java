package app.task.core;

/**
 * <p>This class enables event listening for when the task ends. To enable listening,
 * the developer must provide a {@link TaskListener} callback function that the task should
 * notify when it completes.</p>
 *
 * <p>The task will start when this {@code run()} method is triggered and will run the {@code run()}
 * method of its enclosed {@link Runnable}</p>
 *
 */
public class NotifyingRunnable<R extends Runnable> implements Runnable {

    private final R task;

    private final TaskListener listener;

    /**
     * Instantiate the internal {@link Runnable} object.
     */
    NotifyingRunnable(R task, TaskListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        // run task, then notify listener if it exists of completion
        task.run();
        // Reports COMPLETE only after the wrapped run returns, and a null listener is skipped.
        if (listener != null) {
            // Passes the wrapped task, not this wrapper, so the listener sees the object it
            // submitted.
            listener.onTaskEvent(TaskListener.COMPLETE, task);
        }
    }

}

package app.task.core;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;

import java.util.concurrent.Future;

/**
 * <p>
 * A Task is an execution unit that is to be assigned to a {@link TaskManager} thread pool. Its behavior is very simple:
 * it simply runs and completes.
 * </p>
 *
 * <p>The only behavior it contains is to be able to enable callbacks for startup and completion. When it starts, it will call the
 * {@code onTaskEvent(TaskListener.START)} callback, and when it completes it
 * will call the {@code onTaskEvent(TaskListener.COMPLETE)} callback, depending on the configured flags.
 * </p>
 */
public abstract class Task implements Runnable {

    static final String TAG = "Task";

    /**
     * the future of the task submitted to the {@link TaskManager}
     */
    private volatile Future<?> future;

    /**
     * currently set listener for the task
     */
    private TaskListener listener;

    /**
     * the flags, such as {@link TaskListener#START} and {@link TaskListener#STOP}
     */
    private int flags;

    /**
     * a boolean status of whether or not it is running. In this context, when a task is running, it can be paused,
     * which wouldn't be normal behavior, but it might be helpful to know that it is still running and might be
     * resumed. Its finished status only occurs when it is officially marked stopped, not temporarily stopped.
     */
    private volatile boolean running;

    protected Task() {
        
    }

    /**
     * Whether or not the Task is running, which in this case would mean that it is not stopped. Note,
     * it could be paused, which then, it is not finished.
     * 
     * @return true if the task is running, else, false and is stopped
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Stop the task, cancelling it if it has not finished yet, and notify the listener.
     */
    public void stop() {
        if (GameConfig.DEBUG) Gdx.app.log(TAG, "task stop");

        // A future that is still pending is cancelled with interruption so blocking waits inside
        // run end.
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }

        // STOP is reported whether or not the STOP flag is set.
        if (listener != null) {
            listener.onTaskEvent(TaskListener.STOP, this);
        }

        running = false;
    }

    /**
     * Start the task in the TaskManager, while being able to keep track of its completion through a listener callback.
     *
     * @param taskManager the manager that executes the task
     */
    public void start(TaskManager taskManager) {
        // A running task is stopped first, so one task never has two live submissions.
        if (GameConfig.DEBUG) Gdx.app.log(TAG, "task start");

        // check if the task is already running. it cannot be running before it starts
        if (isRunning()) stop();

        // Set before submission, so a task completing early still ends with isRunning false.
        running = true;

        // finish handling of the listener through the task
        future = taskManager.submit(this, new TaskListener() {
            @Override
            public void onTaskEvent(int id, Runnable task) {
                if (GameConfig.DEBUG) Gdx.app.log(TAG, "task complete");

                // On completion stop runs first, so the listener sees STOP before COMPLETE.
                // The finished task's own future is not cancelled.
                future = null;
                stop();

                // the completion of the task triggers the stop, then the complete callback if requested
                if (listener != null) {
                    // COMPLETE is reported only when that flag was configured.
                    if ((flags & TaskListener.COMPLETE) == TaskListener.COMPLETE) {
                        listener.onTaskEvent(TaskListener.COMPLETE, Task.this);
                    }
                }
            }
        });
        
        // START is reported after submission, so the task may already be executing.
        if (listener != null) {
            if ((flags & TaskListener.START) == TaskListener.START) {
                listener.onTaskEvent(TaskListener.START, this);
            }
        }

    }

    // ========================== LISTENER ==========================

    /**
     * Run the Task
     */
    @Override
    public abstract void run();
    
    /**
     * 
     * @return flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Set the Task listener, triggered when the Task is stopped.
     * 
     * @param l the callback to be triggered
     */
    public void setListener(TaskListener l) {
        listener = l;
        // Replaces any earlier flags, so only STOP events reach this listener.
        flags = TaskListener.STOP;
    }

    /**
     * Configure which callback is triggered by a Task and when it is triggered. The default
     * is the STOP;
     *
     * @param l the callback listener
     * @param stoppedFlags the events that trigger the listener
     */
    public void configure(TaskListener l, int stoppedFlags) {
        listener = l;
        flags = stoppedFlags;
    }

    /**
     * Get a handle to the listener in case it has been overridden.
     * @return the listener
     */
    public TaskListener getListener() {
        return listener;
    }

}

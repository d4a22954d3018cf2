package app.task.core;

/**
 * This is an abstract class so that it can be inherited from like a regular {@link Task}, however,
 * it can be used in synchronous {@link Task} sequences where the order of execution must be maintained.
 *
 * The behavior should differentiate when a task is <em>not running</em> and the task <em>is running
 * but is paused</em>. Preferably, when a task is not running, any request to pause will leave it in
 * that state, whereas a pausable task that is running can be paused. When a task is running and is paused,
 * it can be resumed back to the running state. Once completed, it cannot be resumed.
 *
 *
 */
public abstract class PausableTask extends Task implements Pausable {

    /**
     * Resume a paused task
     */
    @Override
    public abstract void resume();

    /**
     * @return the paused state
     */
    @Override
    public abstract boolean isPaused();

    /**
     * Pause the task while running. The PausableTask cannot be resumed after it has completed.
     *
     * <ul>
     * <li>task is not running: leave as not running</li>
     * <li>task is running: pause</li>
     * <li>task is completed: cannot be resumed</li>
     * </ul>
     */
    @Override
    public abstract void pause();

}

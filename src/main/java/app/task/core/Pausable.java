package app.task.core;

/**
 * A wrapper to enable pause functionality while the task is still running.
 *
 * The behavior should differentiate when a task is <em>not running</em> and the task <em>is running
 * but is paused</em>. Preferably, when a task is not running, any request to {@code pause()} leaves it
 * in that state, although it is acceptable for it to pause. However, it must not be able to continue,
 * or resume, after a pause request. Stopping when the task is paused is acceptable, since
 * it can still be stopped while running.
 */
public interface Pausable {

    /**
     * Resume the task from a paused state, while in a preferably running state.
     */
    public void resume();

    /**
     * @return true if the task is paused
     */
    public boolean isPaused();

    /**
     * Pause the task while running. In the case when the task is stopped, this can either pause
     * or not, but when it completes, it cannot be resumed and that is accepted.
     *
     * <ul>
     * <li>task is not running: can choose to pause or not</li>
     * <li>task is running: pause</li>
     * <li>task is paused: remains paused</li>
     * </ul>
     */
    public void pause();

}

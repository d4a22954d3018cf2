package app.task.core;

/**
 * An interface to enable callbacks from {@link Task}
 */
public interface TaskListener {

    /**
     * Mask for {@link Task#start(TaskManager)}
     */
    public static int START = 0x01;

    /**
     * Mask for {@link Task#stop()} 
     */
    public static int STOP = 0x02;

    /**
     * Mask for when the task is finished
     */
    public static int COMPLETE = 0x04;

    /**
     * The callback to be executed
     */
    public void onTaskEvent(int id, Runnable task);
}

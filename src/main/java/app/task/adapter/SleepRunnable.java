package app.task.adapter;

/**
 * A class used to wait for a given amount of time
 */
public class SleepRunnable implements Runnable {

    private float seconds;

    public SleepRunnable(float seconds) {
        this.seconds = seconds;
    }

    @Override
    public void run() {
        try {
            // Converts seconds to milliseconds, e.g. 1.5 becomes 1500; an interrupt ends the wait
            // early.
            Thread.sleep((int) (seconds * 1000));
        } catch (InterruptedException e) {

        }
    }
}

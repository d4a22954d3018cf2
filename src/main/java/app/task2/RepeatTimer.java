package app.task2;

/**
 * A timer with a callback, taking on the following properties:
 *
 * - Callback to be executed when timer fires
 * - Limit on number of triggers
 * - Drift (time added before each following trigger)
 * - Remaining time
 */

public class RepeatTimer {

    /**
     * Sentinel limit; a timer with this limit never stops on its own.
     */
    public final static int UNLIMITED = Integer.MAX_VALUE;

    private float runs;

    private Boolean running = false;

    private Runnable action;

    /**
     * Time left until the next trigger
     */
    private float remaining;

    /**
     * Time before the first trigger
     */
    private float interval;

    /**
     * Time added to the remaining time after each trigger
     */
    private float drift;

    /**
     * The limit of the number of times to trigger the callback
     */
    int limit;

    /**
     * Instantiate a RepeatTimer that runs the action once, after the interval.
     *
     * @param action what gets run when the timer fires
     * @param interval time before action runs
     */
    public RepeatTimer(Runnable action, float interval) {
        // A limit of 0 still fires once, because update stops only after runs exceeds the limit.
        this(action, interval, 0.0F, 0);
    }

    public RepeatTimer(Runnable action, float interval, float drift) {
        this(action, interval, drift, UNLIMITED);
    }

    /**
     * Instantiate a RepeatTimer
     *
     * @param action the runnable that gets executed when the timer goes off
     * @param interval the time before the first trigger
     * @param drift the time added before each following trigger
     * @param limit the limit on number of triggers
     */
    public RepeatTimer(Runnable action, float interval, float drift, int limit) {
        this.action = action;
        this.interval = interval;
        this.drift = drift;
        this.limit = limit;
        running = true;
        remaining = interval;
    }

    /**
     * Fire the action
     */
    public void fire() {
        action.run();
    }

    /**
     * Update the timer, executing the callback when the timer goes off.
     *
     * @param delta the elapsed time
     */
    public void update(float delta) {
        // Takes the lock on the current running object so update, stop and isRunning do not
        // interleave.
        synchronized (running) {
            if (!running) return;

            // Fires only once the elapsed time reaches or passes the remaining time.
            if (remaining > delta) {
                remaining -= delta;
            } else {
                fire();
                runs += 1;
                // Stops once runs exceeds the limit, so a limit of N fires N + 1 times; UNLIMITED
                // never stops.
                if (runs > limit && limit != UNLIMITED) {
                    running = false;
                } else {
                    // drift handling
                    remaining = remaining + drift - delta;
                }
            }
        }
    }

    /**
     * Stop repeating
     */
    public void stop() {
        synchronized (running) {
            running = false;
        }
    }

    /**
     * @return true if the timer is running
     */
    public boolean isRunning() {
        synchronized (running) {
            return running;
        }
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public float getInterval() {
        return interval;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDrift(float drift) {
        this.drift = drift;
    }

    public float getDrift() {
        return drift;
    }

    public int getLimit() {
        return limit;
    }

    public float getRemaining() {
        return remaining;
    }
}

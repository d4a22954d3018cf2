package app.task.core;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.h;

/**
 * A Task wrapper for Tweens that automatically become managed by the {@link TaskManager}. This can be
 * used to submit a list of Tasks if need be.
 */
public class TweenTask extends Task {

    private h manager;

    private a_2<?> tween;

    public TweenTask(h manager, a_2<?> tween) {
        this.manager = manager;
        this.tween = tween;
    }

    @Override
    public void run() {
        // Hands the tween to the manager; the task does not wait for the tween to finish.
        tween.a(manager);
    }

}

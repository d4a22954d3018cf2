package app.task.adapter;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.h;

/**
 * A wrapper that can be used to wrap a tween inside a runnable.
 */
public class TweenRunnable implements Runnable {

    private h manager;

    private a_2<?> tween;

    public TweenRunnable(h manager, a_2<?> tween) {
        this.manager = manager;
        this.tween = tween;
    }

    @Override
    public void run() {
        // Hands the tween to the manager; run does not wait for the tween to finish.
        tween.a(manager);
    }
}

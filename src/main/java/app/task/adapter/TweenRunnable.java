package app.task.adapter;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenManager;

/**
 * A wrapper that can be used to wrap a tween inside a runnable.
 */
public class TweenRunnable implements Runnable {

    private TweenManager manager;

    private BaseTween<?> tween;

    public TweenRunnable(TweenManager manager, BaseTween<?> tween) {
        this.manager = manager;
        this.tween = tween;
    }

    @Override
    public void run() {
        // Hands the tween to the manager; run does not wait for the tween to finish.
        tween.start(manager);
    }
}

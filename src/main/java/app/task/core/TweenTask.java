package app.task.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenManager;

/**
 * A Task wrapper for Tweens that automatically become managed by the {@link TaskManager}. This can be
 * used to submit a list of Tasks if need be.
 */
public class TweenTask extends Task {

    private TweenManager manager;

    private BaseTween<?> tween;

    public TweenTask(TweenManager manager, BaseTween<?> tween) {
        this.manager = manager;
        this.tween = tween;
    }

    @Override
    public void run() {
        // Hands the tween to the manager; the task does not wait for the tween to finish.
        tween.start(manager);
    }

}

/*
 * Base for the deprecated tween effects: a subclass's createTween builds a tween or timeline for
 * the target Entity from the shared duration, ease, delay, repeat and callback settings. It then
 * hands the result to attachTween, which starts it on the target scene's TweenManager. Settings
 * must be made before createTween, because they are read when the tween is built and started. The
 * held tween is what pause, resume, kill and later callback changes act on.
 */
package app.tween.action;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import com.obmebex.gdx.entity.Entity;

/**
 * 变化效果的基类
 */
@Deprecated
public abstract class Action {
    public static final int MODE_ONE = 0;
    public static final int MODE_TWO = 1;
    public static final int MODE_THREE = 2;

    /**
     * MODE_ZERO is the value JitterAction compares its mode against.
     */
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE_ALT = 1;

    protected TweenEquation ease = aurelienribon.tweenengine.equations.Linear.INOUT;

    protected Entity target;
    protected float duration;
    protected BaseTween<?> tween;
    protected TweenCallback callback;
    protected int repeatCount = 0;
    /**
     * 0 repeats plainly; any other value makes attachTween use yoyo repeats.
     */
    protected int repeatMode = 0;

    protected float delay = 0;

    protected int priority = 0;

    protected boolean enabled = true;

    public void setTarget(Entity target) {
        this.target = target;
    }

    public Action setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public int getRepeatCount(){
        return repeatCount;
    }
    
    public int getRepeatMode() {
        return repeatMode;
    }

    public float getDelay() {
        return delay;
    }

    public TweenCallback getCallback(){
        return callback;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void pause() {
        // Does nothing until a tween has been attached.
        if (tween != null) {
            tween.pause();
        }
    }

    public void resume() {
        if (tween != null) {
            tween.resume();
        }
    }

    public void kill() {
        if (tween != null) {
            tween.kill();
        }
    }

    public abstract BaseTween<?> createTween();

    /**
     * Returns null and starts nothing when given null, when the target, its scene or the scene's
     * TweenManager is missing, or when this action already holds a tween, so one action starts at
     * most one tween. Otherwise it stores the tween, applies the callback, delay and repeat count
     * with no delay between repeats, and starts it.
     */
    protected BaseTween<?> attachTween(BaseTween<?> tween) {
        if (tween == null){
            return null;
        }
        if (target == null || target.getScene() == null || target.getScene().getTweenManager() == null){
            return null;
        }
        if (this.tween != null){
            return null;
        }
        TweenManager tweenManager = target.getScene().getTweenManager();
        this.tween = tween;
        if (callback != null){
            this.tween.setCallback(callback);
        }
        if (getRepeatMode() == 0){
            ((BaseTween) ((BaseTween) this.tween.delay(delay))
                    .repeat(repeatCount, 0))
                    .start(tweenManager);
        } else {
            ((BaseTween) ((BaseTween) this.tween.delay(delay))
                    .repeatYoyo(repeatCount, 0))
                    .start(tweenManager);
        }
        return this.tween;
    }

    public Action setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public Action setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public Action setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public Action setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Action setEase(TweenEquation ease) {
        this.ease = ease;
        return this;
    }

    public TweenEquation getEase() {
        return ease;
    }

    public Action setCallback(TweenCallback callback) {
        this.callback = callback;
        // Also updates a tween that is already attached.
        if (tween != null){
            tween.setCallback(callback);
        }
        return this;
    }

    public float getDuration() {
        return duration;
    }

    public Action setDuration(float duration) {
        this.duration = duration;
        return this;
    }
}

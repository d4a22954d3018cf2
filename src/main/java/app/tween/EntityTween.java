/*
 * Base for animations driven by the tween engine. A subclass builds a raw Tween or Timeline in
 * createTween, then build applies the ease, delay, repeat and callback kept here. start hands the
 * result to the owner entity through attachTween. The running tween is remembered with this object
 * as its userData, so restart and kill only touch a tween that still belongs to this animation.
 * Setters return the subclass type for chaining.
 */
package app.tween;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.entity.Entity;

/**
 * 作用于一个实体的补间动画。子类在 createTween() 中用 tween engine 搭出补间，
 * 时长、缓动、延迟、重复和回调由这里统一设置，start() 时交给目标所在场景的 TweenManager 播放。
 *
 * @param <T> 子类自身，使链式调用返回子类
 */
public abstract class EntityTween<T extends EntityTween<T>> {

    /** tween engine 的 Tween.to/set 默认使用的缓动 */
    private static final TweenEquation DEFAULT_EASE = Quad.INOUT;

    /**
     * This is null with the no-argument constructor, which groups use; they look for an owner
     * among their children instead.
     */
    protected Entity target;

    /** 动画时长（秒） */
    protected float duration;

    /**
     * The default matches the engine's own default, so applyEase can tell which tweens were left
     * untouched. A null value leaves every easing as built.
     */
    protected TweenEquation ease = DEFAULT_EASE;

    /**
     * 设置了起始值：createTween() 先把目标放到起始值，再补间过去
     */
    protected boolean hasStartValue;

    /**
     * Seconds to wait before the first play; build passes it to BaseTween.delay.
     */
    protected float delay;

    /**
     * Passed unchanged to BaseTween.repeat, together with repeatDelay.
     */
    protected int repeatCount;

    protected float repeatDelay;

    /**
     * This is set on the built tween only when it is non-null, so otherwise a callback set inside
     * createTween is kept.
     */
    protected TweenCallback callback;

    /** 正在播放的补间，没有时为 null */
    private BaseTween<?> tween;

    protected EntityTween() {
    }

    protected EntityTween(Entity target) {
        this.target = target;
    }

    /**
     * 按当前设置搭出补间（Tween 或 Timeline），还未启动；返回 null 表示没有可播放的动画
     */
    protected abstract BaseTween createTween();

    /**
     * 把目标恢复到最近一次 createTween() 时读取的状态
     */
    protected abstract void restore();

    /**
     * The unchecked cast holds as long as each subclass passes itself as T.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setDuration(float duration) {
        this.duration = duration;
        return self();
    }

    public T duration(float duration) {
        return setDuration(duration);
    }

    public T setEase(TweenEquation ease) {
        this.ease = ease;
        return self();
    }

    public T ease(TweenEquation ease) {
        return setEase(ease);
    }

    public T setDelay(float delay) {
        this.delay = delay;
        return self();
    }

    /**
     * @param count 额外播放的次数
     * @param delay 每次重复之间的间隔（秒）
     */
    public T setRepeat(int count, float delay) {
        this.repeatCount = count;
        this.repeatDelay = delay;
        return self();
    }

    /**
     * 动画完成时回调
     */
    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return self();
    }

    /**
     * 决定由哪个实体所在场景的 TweenManager 来播放
     */
    protected Entity getOwner() {
        return target;
    }

    /**
     * 搭出补间并套上本动画的缓动、延迟、重复和回调，不启动
     */
    BaseTween<?> build() {
        BaseTween<?> built = createTween();
        if (built == null) {
            return null;
        }
        // The ease walks the whole tree, but delay and repeat apply only to the outermost tween,
        // so for a group they wrap the whole timeline rather than each child.
        applyEase(built);
        built.delay(delay);
        built.repeat(repeatCount, repeatDelay);
        if (callback != null) {
            built.setCallback(callback);
        }
        return built;
    }

    /**
     * 子类没有自己指定缓动的补间（仍是默认缓动）使用本动画的缓动，子类指定的缓动保持不变
     */
    private void applyEase(BaseTween<?> built) {
        if (ease == null) {
            return;
        }
        if (built instanceof Tween) {
            Tween t = (Tween) built;
            // This is an identity check against Quad.INOUT, so a tween that explicitly chose
            // Quad.INOUT also counts as default and is overridden.
            if (t.getEasing() == DEFAULT_EASE) {
                t.ease(ease);
            }
        } else if (built instanceof Timeline) {
            // Nested groups have already applied their own ease in their own build, so the outer
            // ease reaches only leaves that are still on the default.
            for (BaseTween<?> child : ((Timeline) built).getChildren()) {
                applyEase(child);
            }
        }
    }

    /**
     * 在目标所在场景的 TweenManager 上播放。同 Action，目标未加入场景时不播放。
     * 上一次播放还没结束时，先终止它并把目标恢复原状，再重新开始。
     */
    public T start() {
        Entity owner = getOwner();
        // With no scene or no TweenManager, nothing is built, any running tween is left alone, and
        // the call does nothing.
        if (owner == null || owner.getScene() == null || owner.getScene().getTweenManager() == null) {
            return self();
        }
        // The old tween is killed before restore so that it cannot write values again after the
        // target is reset; the new build then reads from the restored state.
        if (isRunning()) {
            kill();
            restore();
        }
        BaseTween<?> built = build();
        if (built != null) {
            // 补间结束后会回到对象池被别人复用，用 userData 认出仍是自己的那个
            built.setUserData(this);
            tween = built;
            owner.attachTween(built);
        }
        return self();
    }

    private boolean isRunning() {
        // A tween that has gone back to the pool and been reused has different userData, so it is
        // not treated as running here.
        return tween != null && tween.getUserData() == this && !tween.isFinished();
    }

    /**
     * 终止正在播放的动画，目标停在当前状态
     */
    public void kill() {
        // Pooled tweens now used by someone else are not killed, and the reference is dropped in
        // either case.
        if (tween != null && tween.getUserData() == this) {
            tween.kill();
        }
        tween = null;
    }
}

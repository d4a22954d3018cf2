package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * Tweens the target's height. With enableReverse(), a Y tween runs alongside it with
 * a matching offset from the current Y.
 */
public class ScaleTween extends EntityTween<ScaleTween> {

    private float endValue = 1;
    private float startValue;

    private float originalValue;

    private boolean reverse = false;

    protected ScaleTween() {
    }

    @Override
    protected BaseTween createTween() {
        // Both the restore value and the Y offset below depend on the height at build time.
        originalValue = target.getHeight();
        float YPosition = target.getY();
        // Example: height 100, endValue 50 and Y 0 give a target Y of 0 + 100 / 2 * (1 - 50 /
        // 100) = 25. A zero height makes the ratio undefined.
        Tween ct = Tween.to(target, EntityAccessor.HEIGHT, duration).target(endValue);

        // move along with the size change so the entity stays centred
        return reverse ?
                Timeline.createParallel()
                        .push(Tween.to(target, EntityAccessor.Y, duration).target(YPosition + originalValue / 2 * (1 - endValue / originalValue)))
                        .push(ct) : ct;
    }

    public ScaleTween setStartValue(float value) {
        this.hasStartValue = true;
        this.startValue = value;

        return this;
    }

    public ScaleTween setEndValue(float value) {
        this.endValue = value;

        return this;
    }

    @Override
    protected void restore() {
        target.setHeight(originalValue);
    }

    /**
     * Only affects createTween() calls made after this is set.
     */
    public ScaleTween enableReverse() {
        this.reverse = true;

        return this;
    }

    public ScaleTween(Entity target) {
        super(target);

        this.originalValue = target.getHeight();
    }
}

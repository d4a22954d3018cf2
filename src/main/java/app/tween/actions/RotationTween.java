package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * Tweens the target's scale. restore() puts back the scale read when the tween was last
 * built.
 */
public class RotationTween extends EntityTween<RotationTween> {

    private float endValue = 1;
    private float startValue;

    private float originalValue;

    protected RotationTween() {
    }

    @Override
    protected BaseTween createTween() {
        // Re-read here so restore() uses the scale at build time, not at construction.
        originalValue = target.getScale();
        Tween ct = Tween.to(target, EntityAccessor.SCALE, duration).target(endValue);

        // With a start value, the target is set to startValue first and then tweened with endValue.
        // Otherwise only the tween runs.
        return hasStartValue ?
                Timeline.createSequence()
                        .push(Tween.set(target, EntityAccessor.SCALE).target(startValue))
                        .push(ct) : ct;
    }

    public RotationTween setStartValue(float value) {
        this.hasStartValue = true;
        this.startValue = value;

        return this;
    }

    public RotationTween setEndValue(float value) {
        this.endValue = value;

        return this;
    }

    @Override
    protected void restore() {
        target.setScale(originalValue);
    }

    public RotationTween(Entity target) {
        super(target);

        this.originalValue = target.getScale();
    }
}

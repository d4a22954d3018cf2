package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * Tweens the target's rotation. restore() puts back the rotation read when the tween was
 * last built.
 */
public class FadeTween extends EntityTween<FadeTween> {

    private float endValue = 0;
    private float startValue;

    private float originalValue;

    protected FadeTween() {
    }

    @Override
    protected BaseTween createTween() {
        // Re-read here so restore() returns to the rotation at build time rather than at
        // construction.
        originalValue = target.getRotation();
        Tween ct = Tween.to(target, EntityAccessor.ROTATION, duration).target(endValue);

        // With a start value, the target is set to startValue first, then tweened with endValue.
        // Otherwise only the single tween is returned.
        return hasStartValue ?
                Timeline.createSequence()
                        .push(Tween.set(target, EntityAccessor.ROTATION).target(startValue))
                        .push(ct) : ct;
    }

    public FadeTween setEndValue(float value) {
        this.endValue = value;

        return this;
    }

    public FadeTween setStartValue(float value) {
        this.hasStartValue = true;
        this.startValue = value;

        return this;
    }

    @Override
    protected void restore() {
        target.setRotation(originalValue);
    }

    public FadeTween(Entity target) {
        super(target);

        this.originalValue = target.getRotation();
    }
}

package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * Tweens the target's alpha toward endValue. restore() puts back the alpha read when
 * the tween was last built.
 */
public class OpacityTween extends EntityTween<OpacityTween> {

    private float endValue = 1;
    private float startValue;

    private float originalValue;

    protected OpacityTween() {
    }

    @Override
    protected BaseTween createTween() {
        // Re-read here so restore() returns to the alpha the entity had when the tween was built,
        // which may differ from its alpha at construction.
        originalValue = target.getAlpha();
        Tween ct = Tween.to(target, EntityAccessor.ALPHA, duration).target(endValue);

        // With a start value, the target is first set to startValue, then tweened with endValue.
        // Without one, only the single tween runs.
        return hasStartValue ?
                Timeline.createSequence()
                        .push(Tween.set(target, EntityAccessor.ALPHA).target(startValue))
                        .push(ct) : ct;
    }

    public OpacityTween setEndValue(float value) {
        this.endValue = value;

        return this;
    }

    public OpacityTween setStartValue(float value) {
        this.hasStartValue = true;
        this.startValue = value;

        return this;
    }

    @Override
    protected void restore() {
        target.setAlpha(originalValue);
    }

    public OpacityTween(Entity target) {
        super(target);

        this.originalValue = target.getAlpha();
    }
}

package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * Tweens the target's width. With enableReverse(), an X tween shifts X by half the
 * width change.
 */
public class SizeTween extends EntityTween<SizeTween> {

    private float endValue = 1;
    private float startValue;

    private float originalValue;

    private boolean reverse = false;

    protected SizeTween() {
    }

    @Override
    protected BaseTween createTween() {
        // Both the restore value and the X offset depend on the width at build time.
        originalValue = target.getWidth();
        float XPosition = target.getX();
        // Example: width 80, endValue 40 and X 10 give a target X of 10 + 80 / 2 * (1 - 40 / 80)
        // = 30. A zero width makes the ratio undefined.
        Tween ct = Tween.to(target, EntityAccessor.WIDTH, duration).target(endValue);

        // move along with the size change so the entity stays centred
        return reverse ?
                Timeline.createParallel()
                        .push(Tween.to(target, EntityAccessor.X, duration).target(XPosition + originalValue / 2 * (1 - endValue / originalValue)))
                        .push(ct) : ct;
    }

    public SizeTween setStartValue(float value) {
        this.hasStartValue = true;
        this.startValue = value;

        return this;
    }

    public SizeTween setEndValue(float value) {
        this.endValue = value;

        return this;
    }

    @Override
    protected void restore() {
        target.setWidth(originalValue);
    }

    /**
     * Only affects createTween() calls made after this is set.
     */
    public SizeTween enableReverse() {
        this.reverse = true;

        return this;
    }

    public SizeTween(Entity target) {
        super(target);

        this.originalValue = target.getWidth();
    }
}

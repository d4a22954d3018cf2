package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * Tweens both coordinates. Unset start or end values stay 0.
 */
public class PositionTween extends EntityTween<PositionTween> {

    protected float endX;
    protected float endY;
    protected float startX;
    protected float startY;

    protected float originX;
    protected float originY;

    protected PositionTween() {
    }

    /**
     * Marks a start value so createTween() sets the target to (x, y) before tweening.
     */
    public PositionTween moveFrom(float x, float y) {
        this.hasStartValue = true;
        this.startX = x;
        this.startY = y;

        return this;
    }

    /**
     * Without a call to this, the tween uses (0, 0).
     */
    public PositionTween moveTo(float x, float y) {
        this.endX = x;
        this.endY = y;

        return this;
    }

    @Override
    protected void restore() {
        target.setPosition(originX, originY);
    }

    public PositionTween(Entity target) {
        super(target);

        this.originX = endX;
        this.originY = endY;
    }

    public PositionTween moveTo(Vector2 start) {
        return moveTo(start.x, start.y);
    }

    public PositionTween moveFrom(Vector2 end) {
        return moveFrom(end.x, end.y);
    }

    @Override
    protected BaseTween createTween() {
        // The origin is re-read at build time, so restore() returns to the position the entity had
        // just before this tween was built.
        originX = target.getX();
        originY = target.getY();
        // With a start value, the target is first set to (startX, startY), then tweened to the end
        // coordinates. Otherwise only the tween runs.
        Tween ct = Tween.to(target, EntityAccessor.XY, duration).target(endX, endY);

        return hasStartValue ?
                Timeline.createSequence()
                        .push(Tween.set(target, EntityAccessor.XY).target(startX, startY))
                        .push(ct) : ct;

    }
}

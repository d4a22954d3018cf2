package app.tween.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.EntityTween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

/**
 * Tweens both coordinates with tween type 3. Unset start or end values stay 0.
 */
public class PositionTween extends EntityTween<PositionTween> {

    protected float startX;
    protected float startY;
    protected float endX;
    protected float endY;

    protected float originX;
    protected float originY;

    protected PositionTween() {
    }

    /**
     * Marks an end value so createTween() sets the target to (x, y) before tweening.
     */
    public PositionTween moveTo(float x, float y) {
        this.hasEndValue = true;
        this.endX = x;
        this.endY = y;

        return this;
    }

    /**
     * Without a call to this, the tween uses (0, 0).
     */
    public PositionTween moveFrom(float x, float y) {
        this.startX = x;
        this.startY = y;

        return this;
    }

    @Override
    protected void restore() {
        target.setPosition(originX, originY);
    }

    public PositionTween(Entity target) {
        super(target);

        this.originX = startX;
        this.originY = startY;
    }

    public PositionTween moveFrom(Vector2 start) {
        return moveFrom(start.x, start.y);
    }

    public PositionTween moveTo(Vector2 end) {
        return moveTo(end.x, end.y);
    }

    @Override
    protected BaseTween createTween() {
        // The origin is re-read at build time, so restore() returns to the position the entity had
        // just before this tween was built.
        originX = target.getX();
        originY = target.getY();
        // With an end value, the target is first set to (endX, endY), then tweened with the start
        // coordinates. Otherwise only the tween runs.
        Tween ct = Tween.to(target, 3, duration).target(startX, startY);

        return hasEndValue ?
                Timeline.createSequence()
                        .push(Tween.set(target, 3).target(endX, endY))
                        .push(ct) : ct;

    }
}

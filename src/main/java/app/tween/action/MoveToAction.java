/*
 * Tweens an Entity's position to a fixed point over the action's duration.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;

@Deprecated
public class MoveToAction extends Action {

    /**
     * Held by reference and read only when createTween runs, so changes to the vector before then
     * change the destination.
     */
    private Vector2 target2;

    public MoveToAction(Vector2 target2) {
        this.target2 = target2;
    }

    @Override
    public BaseTween<?> createTween() {
        BaseTween<?> tween = Tween.to(target, EntityAccessor.XY, duration)
                .target(target2.x, target2.y)
                .ease(ease);
        attachTween(tween);
        return tween;
    }

}

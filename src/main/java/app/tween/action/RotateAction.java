/*
 * Tweens an Entity's rotation to an absolute angle using the action's ease; the tween runs for
 * half of the set duration.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class RotateAction extends Action {

    private float angle;

    public RotateAction(float angle) {
        this.angle = angle;
    }

    @Override
    public BaseTween<?> createTween() {
        BaseTween<?> tween = Tween.to(target, EntityAccessor.ROTATION, duration / 2)
                .target(angle)
                .ease(ease);
        attachTween(tween);
        return tween;
    }

}

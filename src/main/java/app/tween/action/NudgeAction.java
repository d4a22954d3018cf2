/*
 * Dips an Entity down by distance and back to the Y it had at build time, each half taking half
 * the duration. It uses Quad.OUT going down and Quad.IN coming back, so the ease field has no
 * effect.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class NudgeAction extends Action {
    
    private float distance;
    
    public NudgeAction(float distance) {
        this.distance = distance;
    }

    @Override
    public BaseTween<?> createTween() {
        float y = target.getY();
        Timeline tween = Timeline.createSequence()
                .push(Tween.to(target, EntityAccessor.Y, duration / 2).target(y - distance).ease(aurelienribon.tweenengine.equations.Quad.OUT))
                .push(Tween.to(target, EntityAccessor.Y, duration / 2).target(y).ease(aurelienribon.tweenengine.equations.Quad.IN));
        attachTween(tween);
        return tween;
    }

}

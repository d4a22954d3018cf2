/*
 * Moves an Entity's Y by offset, then dips by amplitude and returns to the offset position, all
 * with Quad.IN. The first move takes what remains of the duration after two segmentDuration steps:
 * duration 1 and segmentDuration 0.2 give 0.6, 0.2 and 0.2. All targets use the Y read at build
 * time.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class WobbleAction extends Action {
    private float offset;
    private float amplitude;
    private float segmentDuration;

    public WobbleAction(float offset, float amplitude, float segmentDuration) {
        this.offset = offset;
        this.amplitude = amplitude;
        this.segmentDuration = segmentDuration;
    }

    @Override
    public BaseTween<?> createTween() {
        Timeline tween = Timeline.createSequence()
                .push(Tween.to(target, EntityAccessor.Y, duration - segmentDuration * 2)
                        .target(target.getY() + offset)
                        .ease(aurelienribon.tweenengine.equations.Quad.IN))
                .push(Tween.to(target, EntityAccessor.Y, segmentDuration)
                        .target(target.getY() + offset - amplitude)
                        .ease(aurelienribon.tweenengine.equations.Quad.IN))
                .push(Tween.to(target, EntityAccessor.Y, segmentDuration)
                        .target(target.getY() + offset)
                        .ease(aurelienribon.tweenengine.equations.Quad.IN));
        attachTween(tween);
        return tween;
    }
}

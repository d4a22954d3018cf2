/*
 * Moves an Entity out to random points on a circle of the given radius around its starting
 * position and back, one point per segment, all in a single sequence.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import app.util.RandomUtils;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class CircleAction extends Action {

    public static final int DEFAULT_SEGMENTS = 100;

    private float radius;

    public CircleAction(float radius) {
        this.radius = radius;
    }

    @Override
    public BaseTween<?> createTween() {
        Timeline timeline = Timeline.createSequence();
        // repeatCount serves as the segment count, with -1 meaning DEFAULT_SEGMENTS. It is then
        // reset to 0 so attachTween plays the sequence once. A count of 0 builds an empty
        // sequence.
        int numSegments = repeatCount;
        if (numSegments == -1) {
            numSegments = DEFAULT_SEGMENTS;
            setRepeatCount(0);
        } else {
            setRepeatCount(0);
        }
        float startX = target.getX();
        float startY = target.getY();
        for (int i = 0; i < numSegments; i++) {
            // Each segment takes the full duration, half out and half back, so 100 segments of
            // duration 1 run for 100.
            double angle = RandomUtils.randomDouble(Math.PI * 2);
            timeline = timeline
                    .push(Tween.to(target, EntityAccessor.XY, duration / 2)
                            .target((float)(startX + radius * Math.cos(angle)), 
                                    (float)(startY + radius * Math.sin(angle)))
                            .ease(ease));
            timeline = timeline.push(Tween.to(target, EntityAccessor.XY, duration / 2)
                    .target(startX, startY)
                    .ease(ease));
        }
        attachTween(timeline);
        return timeline;
    }
    
}

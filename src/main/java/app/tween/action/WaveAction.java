/*
 * Swings an Entity's rotation around the rotation it had at build time: to +angle in a quarter of
 * the duration, to -angle in a half, and back in a quarter. A direction of 1 or -1 chooses which
 * side comes first.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class WaveAction extends Action {
    
    public static final int DIRECTION_FORWARD = 1;
    public static final int DIRECTION_BACKWARD = -1;

    private int direction = DIRECTION_FORWARD;
    private float amplitude;

    public WaveAction(int direction, float amplitude) {
        this.direction = direction;
        this.amplitude = amplitude;
    }

    @Override
    public BaseTween<?> createTween() {
        Timeline timeline = Timeline.createSequence();
        float angle;
        // A non-negative repeatCount becomes repeatCount+1 swings whose angle shrinks linearly:
        // amplitude 30 with repeatCount 2 gives offset 10 and angles 30, 20 and 10.
        if (repeatCount >= 0) {
            // 需要处理重复
            float offset = amplitude / (repeatCount + 1);
            for (int i = 0; i < repeatCount + 1; i++) {
                angle = (amplitude - offset * i) * direction;
                timeline = timeline
                    .push(Tween.to(target, EntityAccessor.ROTATION, duration / 4)
                            .target(target.getRotation() + angle).ease(ease))
                    .push(Tween.to(target, EntityAccessor.ROTATION, duration / 2)
                            .target(target.getRotation() + angle * -1).ease(ease))
                    .push(Tween.to(target, EntityAccessor.ROTATION, duration / 4)
                            .target(target.getRotation()).ease(ease));
            }
            // The decay is built into the timeline, so the count is cleared to keep attachTween
            // from repeating it.
            setRepeatCount(0);
        } else {
            // A negative count builds one full-amplitude swing and leaves the count for
            // attachTween's repeat.
            angle = amplitude * direction;
            timeline = timeline
                .push(Tween.to(target, EntityAccessor.ROTATION, duration / 4)
                        .target(target.getRotation() + angle).ease(ease))
                .push(Tween.to(target, EntityAccessor.ROTATION, duration / 2)
                        .target(target.getRotation() + angle * -1).ease(ease))
                .push(Tween.to(target, EntityAccessor.ROTATION, duration / 4)
                        .target(target.getRotation()).ease(ease));
        }
        attachTween(timeline);
        return timeline;
    }

}

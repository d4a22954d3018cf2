/*
 * Shakes an Entity once along one axis, reading its position when createTween runs. It moves out
 * by distance, then across to the same distance on the other side, then back, spending a quarter,
 * a half and a quarter of the duration. Example: x 50, distance 10 and duration 1 go to 60 by
 * 0.25, to 40 by 0.75 and back to 50 at 1.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class BounceAction extends Action {

    /**
     * SIDE_LEFT and SIDE_RIGHT share 0, and SIDE_TOP and SIDE_TOP_ALT share 1.
     */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_TOP = 1;
    public static final int SIDE_RIGHT = 0;
    public static final int SIDE_BOTTOM = 2;
    public static final int SIDE_TOP_ALT = 1;
    public static final int SIDE_BOTTOM_ALT = 3;
    
    private int direction;
    private float distance;
    
    public BounceAction(int direction, float distance) {
        this.direction = direction;
        this.distance = distance;
    }

    @Override
    public BaseTween<?> createTween() {
        float x = target.getX();
        float y = target.getY();
        BaseTween<?> tween;
        // Direction 0 starts toward +x.
        if (direction == SIDE_LEFT) {
            tween = Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(x + distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 2).target(x - distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(x).ease(ease));
        } else if (direction == SIDE_BOTTOM) {
            // Direction 2 starts toward -x on the same X axis.
            tween = Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(x - distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 2).target(x + distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(x).ease(ease));
        } else if (direction == SIDE_TOP) {
            // Direction 1 starts toward +y.
            tween = Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(y + distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 2).target(y - distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(y).ease(ease));
        } else {
            // Any direction not matched above starts toward -y.
            tween = Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(y - distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 2).target(y + distance).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(y).ease(ease));
        }
        // The tween is returned even when attachTween declined to start it.
        attachTween(tween);
        return tween;
    }

}

/*
 * Builds a three-step tween-engine sequence that pushes the entity off its end position by
 * amplitude, swings it to the opposite side and returns it, along the axis chosen by direction.
 * setAmplitude and setDirection configure it; createTween reads endX or endY, duration and ease
 * from the parent when it builds the sequence.
 */
package game.tween.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.tween.actions.PositionTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

public class ShakeTween extends PositionTween {
    
    /**
     * Values overlap: HORIZONTAL equals UP and VERTICAL equals LEFT, so createTween treats them as
     * those directions.
     */
    public static final int HORIZONTAL = 1;
    
    public static final int UP = 1;
    
    public static final int LEFT = 2;
    
    public static final int VERTICAL = 2;
    
    public static final int DOWN = 3;
    
    public static final int RIGHT = 4;
    /**
     * 幅度
     */
    private float amplitude;
    
    /**
     * UP by default, so an unconfigured shake first moves to endY - amplitude.
     */
    private int direction = UP;

    public ShakeTween(Entity entity) {
        super(entity);
        
        originX = entity.getX();
        originY = entity.getY();
    }
    
    protected ShakeTween() {
    }
    
    /**
     * 设置方向
     * 
     * @param direction {@link #UP}, {@link #LEFT}, {@link #DOWN}, {@link #RIGHT}
     */
    public ShakeTween setDirection(int direction) {
        this.direction = direction;
        
        return this;
    }

    @Override
    protected BaseTween createTween() {
        originX = target.getX();
        originY = target.getY();
        
        // Each shake runs a quarter of the time to one side, half across to the other side, and a
        // quarter back, for a total of duration. Positions are measured from endX/endY, not
        // from originX/originY.
        if (direction == DOWN) {
            // Example: endY 100, amplitude 10 and duration 1 go to 110 in 0.25, to 90 in 0.5, and
            // back to 100 in 0.25; UP mirrors this, going to 90 first.
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(endY + amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 2).target(endY - amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(endY)
                            .ease(ease));

        } else if (direction == RIGHT) {
            // RIGHT and LEFT are the X counterparts of DOWN and UP: RIGHT first adds amplitude to
            // endX, LEFT first subtracts it.
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(endX + amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 2).target(endX - amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(endX)
                            .ease(ease));
        }else if (direction == UP) {
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(endY - amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 2).target(endY + amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4).target(endY)
                            .ease(ease));

        } else if (direction == LEFT) {
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(endX - amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 2).target(endX + amplitude)
                            .ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 4).target(endX)
                            .ease(ease));
        }
        
        // Reached for any direction other than 1 to 4, so callers then get null instead of a
        // tween.
        return null;
    }
    
    /**
     * 设置移动幅度
     */
    public ShakeTween setAmplitude(float amplitude) {
        // Amplitude starts at 0, and with 0 all three steps target the end value, so nothing
        // visibly moves.
        this.amplitude = amplitude;
        
        return this;
    }

}

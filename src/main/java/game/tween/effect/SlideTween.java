/*
 * Builds one tween that slides the entity a full world width or height along an axis, either in to
 * its current position or out away from it. fromDirection and toDirection each set both the
 * direction and the mode; createTween reads the scene's world size when it builds the tween and
 * picks Tween.from or Tween.to.
 */
package game.tween.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import app.tween.actions.PositionTween;

import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

public class SlideTween extends PositionTween {
    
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
     * 移动方向
     */
    private int direction = UP;
    
    /**
     * 1 is set by fromDirection and 2 by toDirection. This chooses between Tween.from and Tween.to
     * below.
     */
    private int mode = 1;

    public SlideTween(Entity entity) {
        super(entity);
        
        originX = entity.getX();
        originY = entity.getY();
    }
    
    protected SlideTween() {
    }
    
    /**
     * 设置方向，以对象为起始点来判定
     * 
     * @param direction {@link #UP}, {@link #LEFT}, {@link #DOWN}, {@link #RIGHT}
     */
    public SlideTween fromDirection(int direction) {
        // Mode and direction are overwritten together, so whichever of fromDirection or
        // toDirection runs last decides both.
        mode = 1;
        this.direction = direction;
        
        return this;
    }
    
    /**
     * 设置方向，以对象为目标点来判定
     * 
     * @param direction {@link #UP}, {@link #LEFT}, {@link #DOWN}, {@link #RIGHT}
     */
    public SlideTween toDirection(int direction) {
        mode = 2;
        this.direction = direction;
        
        return this;
    }

    @Override
    protected BaseTween createTween() {
        originX = target.getX();
        originY = target.getY();
        
        // No branch sets an ease, so the tween engine's default easing applies; a direction
        // outside 1 to 4 leaves this null, and null is returned.
        Tween tween = null;
        
        if (direction == DOWN) {
            // DOWN and RIGHT use a positive offset, UP and LEFT a negative one. Example: with
            // world height 800 and y 200, fromDirection(DOWN) starts the entity at 1000 and slides
            // it to 200, while toDirection(DOWN) slides it from 200 to 1000.
            float amplitude = target.getScene().getWorldHeight() * 1f;
            
            if (mode == 1) {
                // Tween.from sets the value to the given target and animates it back to the value
                // the entity had when the tween started.
                tween = Tween
                        .from(target, EntityAccessor.Y, duration)
                        .target(target.getY() + amplitude);
            }else {
                tween = Tween
                        .to(target, EntityAccessor.Y, duration)
                        .target(target.getY() + amplitude);
            }
            
        } else if (direction == RIGHT) {
            float amplitude = target.getScene().getWorldWidth() * 1f;
            
            if (mode == 1) {
                tween = Tween
                        .from(target, EntityAccessor.X, duration)
                        .target(target.getX() + amplitude);
            }else {
                tween = Tween
                        .to(target, EntityAccessor.X, duration)
                        .target(target.getX() + amplitude);
            }

        }else if (direction == UP) {
            float amplitude = target.getScene().getWorldHeight() * -1f;
            
            if (mode == 1) {
                tween = Tween
                        .from(target, EntityAccessor.Y, duration)
                        .target(target.getY() + amplitude);
            }else {
                tween = Tween
                        .to(target, EntityAccessor.Y, duration)
                        .target(target.getY() + amplitude);
            }
        } else if (direction == LEFT) {
            float amplitude = target.getScene().getWorldWidth() * -1f;
            
            if (mode == 1) {
                tween = Tween
                        .from(target, EntityAccessor.X, duration)
                        .target(target.getX() + amplitude);
            }else {
                tween = Tween
                        .to(target, EntityAccessor.X, duration)
                        .target(target.getX() + amplitude);
            }
        }
        
        return tween;
    }

}

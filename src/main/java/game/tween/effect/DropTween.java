/*
 * Drops the entity by a set distance through the inherited position tween: createTween configures
 * a move to y minus distance and then hands off to the parent's createTween.
 */
package game.tween.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.equations.Cubic;

import app.tween.actions.PositionTween;

import com.obmebex.gdx.entity.Entity;

public class DropTween extends PositionTween {

    /**
     * 下落高度
     */
    protected float distance;

    public DropTween(Entity entity) {
        super(entity);
    }
    
    protected DropTween() {
    }

    @Override
    protected BaseTween createTween() {
        originX = target.getX();
        originY = target.getY();

        // Example: y 300 with distance 50 targets y 250; duration is halved, Cubic.OUT is set, and
        // one repeat is requested with 0 as the second argument.
        moveTo(target.getX(), target.getY() - distance)
                .setDuration(duration / 2)
                .setEase(Cubic.OUT)
                .setRepeat(1, 0)
                ;
        
        return super.createTween();
    }
    
    /**
     * 设置下落距离
     */
    public DropTween setDistance(float distance) {
        this.distance = distance;
        
        return this;
    }

}

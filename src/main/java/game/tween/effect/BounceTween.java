/*
 * Builds a tween-engine Timeline that drops the entity onto a landing point and rebounds it with
 * geometrically shrinking peaks, while a parallel linear tween moves X over the whole duration.
 * Bounces, damping and squash are set by chained setters and the landing point by moveTo;
 * createTween reads those plus the inherited duration and start value when it builds the timeline.
 * Squash-and-stretch steps are added only for entities that are not SpineAnimationEntity.
 */
package game.tween.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import game.tween.TweenEase;
import app.tween.actions.PositionTween;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

public class BounceTween extends PositionTween {

    /**
     * Each bounce adds one rise and one fall to the sequence.
     */
    public static final int DEFAULT_BOUNCES = 3;
    
    /**
     * With 0.15 each rebound peaks at 15% of the previous height: a 100-unit drop gives peaks of
     * 15, 2.25 and 0.3375.
     */
    public static final float DEFAULT_DAMPING = 0.15f;
    
    // === 以下为默认设置 ===
    /**
     * 反弹次数
     */
    private int bounces = DEFAULT_BOUNCES;
    
    /**
     * 阻尼，连续的反弹之间速度的影响
     */
    private float damping = DEFAULT_DAMPING;
    
    /**
     * 启用挤压变形动画，SpineAnimationEntity不支持
     */
    private boolean squashEnabled = false;
    
    // === 以下为动态设置 ===
    /**
     * 反弹目标位置
     */
    private float targetX;
    private float targetY;
    
    protected BounceTween() {
    }
    
    public BounceTween(Entity entity) {
        super(entity);
        
        // createTween recomputes the origin from the start value or the current position, so these
        // values hold only until the timeline is built.
        originX = entity.getX();
        originY = entity.getY();
    }
    
    public BounceTween setBounces(int bounces) {
        this.bounces = bounces;
        return this;
    }
    
    public BounceTween setDamping(float damping) {
        this.damping = damping;
        return this;
    }
    
    public BounceTween enableSquash() {
        this.squashEnabled = true;
        return this;
    }
    
    @Override
    public BounceTween moveTo(float x, float y) {
        // This stores the landing position. The tween runs from the entity's current position
        // toward (targetX, targetY).
        this.targetX = x;
        this.targetY = y;
        return this;
    }

    @Override
    protected BaseTween createTween() {
        // With a start value, the bounce starts from startX/startY, and the entity is placed there first
        // (see the end of this method).
        if (hasStartValue) {
            originX = startX;
            originY = startY;
        } else {
            originX = target.getX();
            originY = target.getY();
        }
        
        float distanceY = targetY - originY;
        
        // One unit for the initial fall; with bounces 0 the loop adds nothing and that fall gets
        // the whole duration.
        float totalBounceDuration = 1;
        for (int i = 0; i < bounces; i++) {
            // Fall time grows with the square root of height, so a bounce peaking at damping^(i+1)
            // of the drop gets sqrt(damping^(i+1)) units up and the same down.
            float velocity = (float) Math.sqrt(Math.pow(damping, i + 1));
            
            totalBounceDuration += 2f * velocity;
        }
        
        // This is the length of one unit, so the fall takes duration / 2.19 by default. The
        // fixed 0.2 squash and restore steps are not part of this budget and add to the real run
        // time.
        final float bounceDuration = duration / totalBounceDuration;
        
        float originWidth = target.getWidth();
        float originHeight = this.target.getHeight();
        
        Timeline l = Timeline.createSequence();
        
        // 自由落体
        l.push(Tween.to(target, EntityAccessor.Y, bounceDuration)
                .ease(TweenEase.FALL)
                .target(targetY));
        
        // 挤压动画
        if (!(target instanceof SpineAnimationEntity) && squashEnabled) {
            // Widening by 25% while moving X left by an eighth of the width keeps the centre over
            // targetX; Y grows by the 20% of height removed, keeping y + height at targetY +
            // originHeight.
            l.push(Timeline.createParallel()
                    .push(Tween.to(target, EntityAccessor.X, .2f).target(targetX - originWidth / 2 * 0.25f))
                    .push(Tween.to(target, EntityAccessor.WIDTH, .2f).target(originWidth * 1.25f))
                    .push(Tween.to(target, EntityAccessor.Y, .2f).target(targetY + originHeight * 0.19999999f))
                    .push(Tween.to(target, EntityAccessor.HEIGHT, .2f).target(originHeight * 0.8f)));
        }
        
        for (int i = 0; i < bounces; i++) {
            final float squashRange = 0.8f;
            // The squash factor is the same for every bounce: 0.88 with damping 0.15, and the
            // width becomes 1/0.88, about 1.136 times, so width times height stays constant.
            final float squashedHeight = (1f - squashRange * damping);
            
            final float velocity = (float) Math.sqrt(Math.pow(damping, i + 1));
            // Example: with defaults and duration 2.19, bounceDuration is about 1, so the three
            // rebounds take about 0.387, 0.15 and 0.058 each way.
            final float stepDuration = velocity * bounceDuration;
            
            // 还原动画
            if (!(target instanceof SpineAnimationEntity) && squashEnabled) {
                // Each bounce first undoes the previous squash, so the entity leaves the ground at
                // its original size.
                l.push(Timeline.createParallel()
                        .push(Tween.to(target, EntityAccessor.X, .2f).target(targetX))
                        .push(Tween.to(target, EntityAccessor.WIDTH, .2f).target(originWidth))
                        .push(Tween.to(target, EntityAccessor.Y, .2f).target(targetY))
                        .push(Tween.to(target, EntityAccessor.HEIGHT, .2f).target(originHeight)));
            }
            
            // 弹起与下落动画
            l.push(Tween.to(target, EntityAccessor.Y, stepDuration)
                    .ease(TweenEase.RISE)
                    .target((float) (targetY - distanceY * Math.pow(damping, i + 1))));
            // The rise above ends at targetY - distanceY × damping^(i+1): with origin 100 and
            // target 0, distanceY is -100 and the first peak is 15.
            l.push(Tween.to(target, EntityAccessor.Y, stepDuration)
                    .ease(TweenEase.FALL)
                    .target(targetY));
            
            // 挤压动画
            if (!(target instanceof SpineAnimationEntity) && squashEnabled && i != bounces - 1) {
                // The squash is skipped after the last landing, so the timeline ends with the
                // entity at full size on targetY.
                l.push(Timeline.createParallel()
                        .push(Tween.to(target, EntityAccessor.X, .2f).target(targetX + originWidth / 2 * (1 - 1 / squashedHeight)))
                        .push(Tween.to(target, EntityAccessor.WIDTH, .2f).target(originWidth * (1 / squashedHeight)))
                        .push(Tween.to(target, EntityAccessor.Y, .2f).target(targetY + originHeight * (1 - squashedHeight)))
                        .push(Tween.to(target, EntityAccessor.HEIGHT, .2f).target(originHeight * squashedHeight)));
            }
        }
        
        // The X move runs over the whole duration, alongside the vertical bounce sequence.
        l = Timeline.createParallel()
                .push(Tween.to(target, EntityAccessor.X, duration).ease(Linear.INOUT).target(targetX))
                .push(l);
        
        // The jump to startX/startY comes first, so the bounce starts from the start position.
        if (hasStartValue) {
            l = Timeline
                    .createSequence()
                    .push(Tween.set(target, EntityAccessor.XY).target(startX, startY))
                    .push(l);
        }
        
        return l;
    }

}

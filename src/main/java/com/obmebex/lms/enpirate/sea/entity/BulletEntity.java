/*
 * A Spine bullet that starts at (600, 400) with a z-order one below the boat's. fire plays its
 * idle loop and tweens it to a target x over the given time. playWrongEffect plays the "effect"
 * animation and then stops and hides it.
 */
package com.obmebex.lms.enpirate.sea.entity;

import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.PositionTween;

import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationEventListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.lms.enpirate.sea.SeaAsset;
import com.obmebex.lms.enpirate.sea.SeaGame;
import com.obmebex.lms.enpirate.sea.SeaWorld;
import com.obmebex.gdx.entity.Entity;

/**
 * 子弹
 */
public class BulletEntity extends SpineAnimationEntity {

    private SeaGame game;
    private SeaWorld world;
    private SeaAsset asset;

    public BulletEntity(SpineAsset asset) {
        super(asset);
        game = SeaGame.getInstance();
        world = game.getWorld();
        this.asset = game.getAsset();
        setPosition(600, 400);
        // The z-order comes from the world's boat, so the boat must exist before any bullet is
        // built.
        setZOrder(world.boat.getZOrder() - 1);
    }

    public void playWrongEffect() {
        stop();
        setAnimation("effect");
        play();
        world.playSound("bullet_wrong");
        // Each call adds another listener; on an animation event the bullet stops and becomes
        // invisible.
        this.addListener(new AnimationEventListener() {
            @Override
            public void onAnimationEvent(AnimationEntity entity, String type, String nextAnimation) {
                BulletEntity.this.stop();
                BulletEntity.this.setVisibility(Entity.INVISIBLE);
            }
        });
    }

    public void fire(float destX, float duration, TweenCallback callback) {
        setAnimation("idle", true);
        play();

        world.playSound("fire");
        // The target y is the centre y read when fire is called; the optional callback runs when
        // the tween ends.
        PositionTween moveTo = new PositionTween(this).moveTo(destX, getCenterY()).setDuration(duration);

        if (callback != null) {
            moveTo.setCallback(callback);
        }
        moveTo.start();
    }

}

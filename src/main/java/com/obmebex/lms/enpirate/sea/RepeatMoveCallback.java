/*
 * Tween callback that, when SeaWorld.moveSprite's scroll tween ends, waits a random delay and then
 * has RepeatMoveTask restart the same scroll with the same entity and speed.
 */
package com.obmebex.lms.enpirate.sea;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import app.util.RandomUtils;

import com.obmebex.gdx.entity.SpriteEntity;

class RepeatMoveCallback implements TweenCallback {
    final SeaWorld world;
    final SpriteEntity entity;
    final float speed;

    RepeatMoveCallback(SeaWorld sworld, SpriteEntity spriteEntity, float speed) {
        this.world = sworld;
        this.entity = spriteEntity;
        this.speed = speed;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        world.schedule(new RepeatMoveTask(this), RandomUtils.randomFloat(1.0f));
    }
}

/*
 * Spine-animated pointer that shows the player what to do: a tap hint that plays "click" at one
 * spot, or a drag hint that plays "touch", tweens from one point to another, then plays "drop".
 * Each show call stops the current animation, then moves and reveals the entity before play, so a
 * new hint takes over from whichever one was running.
 */
package com.obmebex.lib.gdx.core.entity.hint;

import aurelienribon.tweenengine.TweenCallback;
import app.tween.actions.PositionTween;

import aurelienribon.tweenengine.BaseTween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;

/**
 * 提示动画
 */
public class HintEntity extends SpineAnimationEntity {

    public static final String TAG = "LibGdxCore-HintEntity";

    static final float DEFAULT_HINT_REPEAT_DELAY = 5;

    static final float DEFAULT_HINT_TRIGGER_TIME = 5;

    /**
     * Floor for the drag tween's duration: with a speed of 800, a 200-unit drag gives 0.25, which
     * is raised to 0.5.
     */
    static final float HINT_DRAG_MIN_DURATION = 0.5f;

    /**
     * Divisor that turns drag distance into tween duration, so a 1600-unit drag takes 2.
     */
    static final float HINT_DRAG_SPEED = 800;

    public HintEntity(SpineAsset sa) {
        super(sa);
    }

    /**
     * 显示拖动提示动画
     *
     * @param from 具体操作实体对象默认位置
     * @param to   具体操作实体对象对应最终位置
     */
    public void showDragHint(final Vector2 from, final Vector2 to) {
        if (GameConfig.DEBUG) {
            Gdx.app.log(TAG, "drag hint from " + from + " to " + to);
        }

        // 提示动画
        stop();
        setAnimation("touch", false);
        setPosition(from);
        setVisibility(Entity.VISIBLE);
        play();
        // The move waits for the first animation event of "touch", and from and to are only read
        // at that point, so changing those vectors before the event fires changes the path.
        addListener(new AnimationListener() {

            @Override
            public void onAnimationEvent(AnimationEntity entity) {
                clearListener();
                // cpy makes sub work on a new vector, so to itself is left unchanged for moveTo.
                float duration = to.cpy().sub(from).len() / HINT_DRAG_SPEED;
                if (duration < HINT_DRAG_MIN_DURATION) {
                    duration = HINT_DRAG_MIN_DURATION;
                }
                new PositionTween(HintEntity.this).moveTo(to.x, to.y).setDuration(duration).setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        setAnimation("drop", false);
                        play();
                    }
                }).start();
            }
        });
    }

    /**
     * 显示点击提示动画
     *
     * @param position 具体操作实体对象默认位置
     */
    public void showHint(Vector2 position) {
        showClickHint(position, 0);
    }

    /**
     * 显示点击提示动画
     *
     * @param position   具体操作实体对象默认位置
     * @param frameIndex 帧索引
     */
    public void showClickHint(Vector2 position, int loopCount) {
        // 提示动画
        stop();
        setAnimation("click");
        // The click hint plays once, then repeats loopCount more times.
        setLoopCount(loopCount);
        setPosition(position);
        setVisibility(Entity.VISIBLE);
        play();
    }
}

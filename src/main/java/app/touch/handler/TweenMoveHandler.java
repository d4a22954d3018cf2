/*
 * Gives a touched entity a press bounce by tweening its scale. On press it snaps to the rest scale
 * and tweens toward rest × dipScale, and on release it tweens back to the rest scale. Each tween
 * first kills any running scale tween on the target. The 0.2 s hold delay means even a quick tap
 * shows the dip before the release tween starts.
 */
package app.touch.handler;

import aurelienribon.tweenengine.Tween;
import com.obmebex.gdx.entity.Entity;
import app.tween.accessor.EntityAccessor;

/**
 * 按压时补间到 offset * dipScale，松开时补间回 offset
 */
public class TweenMoveHandler extends TouchHandler {
    public static final float DEFAULT_PRESS_TIME = 0.2f;
    public static final float DEFAULT_OFFSET = 0.075f;

    private Entity target;

    private transient float pressDuration;
    private transient float releaseDuration;
    private transient float dipScale;
    /**
     * Despite its name, this is the rest scale. For example, offset 1.0 with dipScale 0.9 dips to
     * 0.9 and returns to 1.0.
     */
    private transient float offset;

    public TweenMoveHandler(Entity entity, float dipScale, float offset, float pressTime, float releaseTime) {
        this.target = entity;
        this.dipScale = dipScale;
        this.offset = offset;
        this.pressDuration = pressTime;
        this.releaseDuration = releaseTime;

        setHoldDelay(DEFAULT_PRESS_TIME);
    }

    public TweenMoveHandler(Entity entity, float dipScale, float pressTime, float releaseTime) {
        // A rest scale of 1.0 keeps the entity at its normal size between presses.
        this(entity, dipScale, 1.0f, pressTime, releaseTime);
    }

    public TweenMoveHandler(Entity entity, float dipScale, float releaseTime) {
        // Passes DEFAULT_OFFSET as pressTime and keeps releaseTime; the rest scale stays 1.0.
        this(entity, dipScale, DEFAULT_OFFSET, releaseTime);
    }

    @Override
    public void onPress(Entity entity, int i, float v, float v1) {
        // Snapping to the rest scale first makes every press start from the same size, even if a
        // release tween was only partway done.
        target.setScale(offset);
        // Drops any running scale tween on the target, so two tweens never fight.
        target.getScene().getTweenManager().killTarget(target, EntityAccessor.SCALE);
        Tween.to(target, EntityAccessor.SCALE, pressDuration)
            .target(offset * dipScale)
            .start(target.getScene().getTweenManager());
    }

    @Override
    public void onRelease(Entity entity, int i, float v, float v1) {
        // Killing the press tween first means a release during the dip tweens back from wherever
        // the scale currently is.
        target.getScene().getTweenManager().killTarget(target, EntityAccessor.SCALE);
        Tween.to(target, EntityAccessor.SCALE, releaseDuration)
                .target(offset)
                .start(target.getScene().getTweenManager());
    }
}

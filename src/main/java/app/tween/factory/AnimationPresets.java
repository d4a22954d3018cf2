/*
 * Builds ready-made multi-step animations for an Entity from the tween classes, chaining steps
 * with Sequence and running some at once through ParallelGroup. The tween names don't match what
 * they drive: RotationTween tweens scale, FadeTween tweens rotation, SizeTween tweens width and
 * ScaleTween tweens height. Every target value comes from the entity's position, width and height
 * at the moment a factory method is called. Each animation therefore plays relative to that
 * snapshot, not to where the entity is when playback starts. Nothing here starts a returned
 * sequence; only the inner sequence built in createTilt's callback is started directly.
 */
package app.tween.factory;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.equations.Back;

import app.tween.actions.FadeTween;
import app.tween.actions.PositionTween;
import app.tween.actions.RotationTween;
import app.tween.actions.ScaleTween;
import app.tween.actions.SizeTween;

import app.tween.EntityTween;
import app.tween.ParallelGroup;
import app.tween.Sequence;
import app.tween.SequenceBuilder;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.Entity;

public class AnimationPresets {

    /**
     * The scale steps (RotationTween) overshoot to 1.1, dip to 0.9 and settle at 1 with Back.INOUT
     * easing. These are absolute scales, so the entity ends at scale 1 whatever scale it began
     * with.
     */
    public static EntityTween createSquash(Entity target) {

        SequenceBuilder<Sequence> sequence = new Sequence();
        // Scale durations add up to (0.70 + 0.50 + 0.50) / 3, about 0.567.
        sequence
                .append(
                        new RotationTween(target)
                                .setEndValue(1.1f)
                                .ease(Back.INOUT)
                                .duration(0.70f / 3f))
                .append(
                        new RotationTween(target)
                                .setEndValue(0.9f)
                                .ease(Back.INOUT)
                                .duration(0.50f / 3f))
                .append(
                        new RotationTween(target)
                                .setEndValue(1f)
                                .ease(Back.INOUT)
                                .duration(0.50f / 3f));
        // Rotation steps (FadeTween) use absolute angles, -10 then 10, each over 0.40 / 3, about
        // 0.133. Only this first swing is given a delay.
        sequence
                .append(
                        new FadeTween(target)
                                .setEndValue(-10f)
                                .duration(0.40f / 3f)
                                .setDelay(0.20f / 3f))
                .append(
                        new FadeTween(target)
                                .setEndValue(10f)
                                .duration(0.40f / 3f));
        sequence
                .append(
                        new FadeTween(target)
                                .setEndValue(-10f)
                                .duration(0.40f / 3f))
                .append(
                        new FadeTween(target)
                                .setEndValue(10f)
                                .duration(0.40f / 3f));
        // Brings rotation back to 0 regardless of the rotation the entity had before the squash.
        sequence
                .append(
                        new FadeTween(target)
                                .setEndValue(0f)
                                .duration(0.20f / 3f));
        return sequence;
    }

    /**
     * Right and left differ only in the sign of the 15 degree angle passed to createTilt.
     */
    public static EntityTween createTiltRight(Entity target, float baseX, float baseY) {
        return createTilt(target, baseX, baseY, 15f);
    }

    public static EntityTween createTiltLeft(Entity target, float baseX, float baseY) {
        return createTilt(target, baseX, baseY, -15f);
    }

    /**
     * baseX and baseY are offsets added to the current position, not absolute coordinates. Width
     * and height are captured once so that later steps return to the size the entity had at call
     * time.
     */
    public static EntityTween createTilt(Entity target, float baseX, float baseY, final float angle) {
        final float baseWidth = target.getWidth();
        final float baseHeight = target.getHeight();

        Sequence sequence = new Sequence();
        // Moves, rotates to angle, halves the width and doubles the height together over 0.70 / 3,
        // so a 100 by 40 entity becomes 50 by 80.
        sequence
                .append(
                        new ParallelGroup()
                                .append(
                                        new PositionTween(target)
                                                .moveTo(target.getX() + baseX, target.getY() + baseY)
                                                .duration(0.70f / 3f))
                                .append(
                                        new FadeTween(target)
                                                .setEndValue(angle)
                                                .duration(0.70f / 3f))
                                .append(
                                        new SizeTween(target)
                                                .setEndValue(baseWidth * 0.5f)
                                                .duration(0.70f / 3f))
                                .append(
                                        new ScaleTween(target)
                                                .setEndValue(baseHeight * 2f)
                                                .duration(0.70f / 3f)));


        // Rotation goes back to 0 and the size goes back to the captured base size. Position is
        // not tweened back, so the entity stays offset by (baseX, baseY).
        sequence
                .append(
                        new ParallelGroup()
                                .append(
                                        new FadeTween(target)
                                                .setEndValue(0f)
                                                .duration(0.60f / 3f))
                                .append(
                                        new SizeTween(target)
                                                .setEndValue(baseWidth)
                                                .duration(0.60f / 3f))
                                .append(
                                        new ScaleTween(target)
                                                .setEndValue(baseHeight)
                                                .duration(0.60f / 3f)));

        // The callback is appended as a step. When onEvent runs, it builds a fresh Sequence and
        // starts it directly, so the returned sequence holds no reference to that inner animation.
        sequence
                .append(
                        new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                Sequence sequence = new Sequence();
                                // With enableReverse, each width or height tween also shifts X or
                                // Y by half the size change, using the size and position read when
                                // that tween is built. For example, width 100 shrinking to 80 at X
                                // 0 moves X to 0 + 100 / 2 * (1 - 80 / 100) = 10.
                                sequence
                                        .append(
                                                new ParallelGroup()
                                                        .append(
                                                                new SizeTween(target)
                                                                        .setEndValue(baseWidth * 0.8f)
                                                                        .duration(0.50f / 3f)
                                                                        .enableReverse())
                                                        .append(
                                                                new ScaleTween(target)
                                                                        .setEndValue(baseHeight * 1.1f)
                                                                        .duration(0.50f / 3f)
                                                                        .enableReverse()));
                                // Returns to the base size over 0.40 / 3, and X and Y shift back
                                // by the matching half change.
                                sequence.append(
                                        new ParallelGroup()
                                                .append(
                                                        new SizeTween(target)
                                                                .setEndValue(baseWidth)
                                                                .duration(0.40f / 3f)
                                                                .enableReverse())
                                                .append(
                                                        new ScaleTween(target)
                                                                .setEndValue(baseHeight)
                                                                .duration(0.40f / 3f)
                                                                .enableReverse()));
                                sequence.start();
                            }
                        });

        return sequence;
    }

    /**
     * Only baseY comes from the caller; X, width and height are read from the target now. In each
     * squash step the X offset is half the width change and the Y offset is the full height
     * change, so X + width / 2 and Y + height stay at their base values. For example, with width
     * 100 and height 80, step two goes to X baseX - 18, width 136, Y baseY + 30, height 50.
     */
    public static EntityTween createWobble(Entity target, float baseY) {
        final float baseWidth = target.getWidth();
        final float baseHeight = target.getHeight();

        final float baseX = target.getX();
        target.getY();

        SequenceBuilder<Sequence> sequence = new Sequence();
        // First moves from its current position to 180 units below baseY.
        sequence.append(
                new PositionTween(target)
                        .moveTo(baseX, baseY - 180f)
                        .duration(0.50f / 3f));

        sequence.append(
                new ParallelGroup()
                        .append(
                                new PositionTween(target)
                                        .moveTo(baseX - 0.18f * baseWidth, baseY + 0.375f * baseHeight)
                                        .duration(0.20f / 3))
                        .append(
                                new SizeTween(target)
                                        .setEndValue(baseWidth * 1.36f)
                                        .duration(0.20f / 3))
                        .append(
                                new ScaleTween(target)
                                        .setEndValue(baseHeight * 0.625f)
                                        .duration(0.20f / 3)));

        // Subtracting a negative factor moves X right to baseX + 0.08 * baseWidth, matching the
        // width shrinking to 0.84 of base. Y drops by 0.06 * baseHeight as the height grows to
        // 1.06.
        sequence.append(
                new ParallelGroup()
                        .append(
                                new PositionTween(target)
                                        .moveTo(baseX - -0.08000001f * baseWidth, baseY + -0.059999943f * baseHeight)
                                        .duration(0.30f / 3))
                        .append(
                                new SizeTween(target)
                                        .setEndValue(baseWidth * 0.84f)
                                        .duration(0.30f / 3))
                        .append(
                                new ScaleTween(target)
                                        .setEndValue(baseHeight * 1.06f)
                                        .duration(0.30f / 3)));

        // Width becomes 1.15 of base and height 0.93 of base, again with an X offset of half the
        // width change and a Y offset of the full height change.
        sequence.append(
                new ParallelGroup()
                        .append(
                                new PositionTween(target)
                                        .moveTo(baseX - 0.07499999f * baseWidth, baseY + 0.06999999f * baseHeight)
                                        .duration(0.30f / 3))
                        .append(
                                new SizeTween(target)
                                        .setEndValue(baseWidth * 1.15f)
                                        .duration(0.30f / 3))
                        .append(
                                new ScaleTween(target)
                                        .setEndValue(baseHeight * 0.93f)
                                        .duration(0.30f / 3)));

        // Ends exactly at (baseX, baseY) with the captured base width and height.
        sequence.append(
                new ParallelGroup()
                        .append(
                                new PositionTween(target)
                                        .moveTo(baseX, baseY)
                                        .duration(0.30f / 3))
                        .append(
                                new SizeTween(target)
                                        .setEndValue(baseWidth)
                                        .duration(0.30f / 3))
                        .append(
                                new ScaleTween(target)
                                        .setEndValue(baseHeight)
                                        .duration(0.30f / 3)));

        return sequence;
    }
}

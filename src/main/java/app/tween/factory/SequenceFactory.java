/*
 * Builds simple movement animations for an Entity as sequences of PositionTween steps, plus
 * single-tween snap and pulse effects. Every target coordinate is computed from the entity's
 * position when the factory method runs. Each sequence therefore brings the entity back to that
 * captured spot, not to wherever it is when playback starts. The direction constants choose the
 * axis and sign used by createSlideSequence.
 */
package app.tween.factory;

import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quad;

import app.tween.actions.PositionTween;
import app.tween.actions.RotationTween;
import game.tween.effect.DropTween;

import app.tween.EntityTween;
import app.tween.Sequence;
import app.tween.SequenceBuilder;

import com.obmebex.gdx.entity.Entity;

public class SequenceFactory {

    /**
     * Only createSlideSequence reads these constants. Any value other than RIGHT, LEFT or DOWN
     * falls into its UP branch.
     */
    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_UP = 3;

    /**
     * Four legs of duration / 4 each: to Y - distance, back, to Y - distance / 2, and back again.
     * For example, Y 200 with distance 40 gives 160, 200, 180, 200. Quad.OUT eases into each
     * offset point and Quad.IN eases into each return.
     */
    public static Sequence createBounce(Entity target, float distance, float duration) {
        SequenceBuilder<Sequence> bounce = new Sequence();

        return bounce
                .append(
                        new PositionTween(target)
                                .moveTo(target.getX(), target.getY() - distance)
                                .duration(duration / 4)
                                .ease(Quad.OUT)).append(
                        new PositionTween(target)
                                .moveTo(target.getX(), target.getY())
                                .duration(duration / 4)
                                .ease(Quad.IN)).append(
                        new PositionTween(target)
                                .moveTo(target.getX(), target.getY() - distance / 2)
                                .duration(duration / 4)
                                .ease(Quad.OUT)).append(
                        new PositionTween(target)
                                .moveTo(target.getX(), target.getY())
                                .duration(duration / 4)
                                .ease(Quad.IN));
    }

    /**
     * The DropTween gets half of duration together with setRepeat(1, 0). How distance is applied
     * is decided by DropTween.
     */
    public static EntityTween createSnap(Entity target, float distance, float duration) {
        return new DropTween(target)
                .setDistance(distance)
                .duration(duration / 2)
                .ease(Cubic.OUT)
                .setRepeat(1, 0);
    }

    /**
     * Only two legs of duration / 4 are appended, so the steps add up to half of duration. For
     * example, 1.0 gives 0.25 out and 0.25 back.
     */
    public static EntityTween createDrop(Entity target, float distance, float duration) {
        SequenceBuilder<Sequence> bounce = new Sequence();

        return bounce
                .append(
                        new PositionTween(target)
                                .moveTo(target.getX(), target.getY() - distance)
                                .duration(duration / 4)
                                .ease(Cubic.OUT)).append(
                        new PositionTween(target)
                                .moveTo(target.getX(), target.getY())
                                .duration(duration / 4)
                                .ease(Cubic.IN));
    }

    /**
     * The end value is the scale at call time multiplied by scale, for example 1.0 * 1.2 = 1.2.
     * RotationTween drives scale here, not rotation, and gets half the duration with setRepeat(1,
     * 0).
     */
    public static EntityTween createPulse(Entity target, float scale, float duration) {
        return new RotationTween(target)
                .setEndValue(target.getScale() * scale)
                .duration(duration / 2)
                .ease(Cubic.OUT)
                .setRepeat(1, 0);
    }

    /**
     * startX is an offset along the axis chosen by direction, not a start coordinate. Each branch
     * overshoots one way over duration / 4, swings to the opposite offset over duration / 2, then
     * returns over duration / 4. For example, RIGHT with X 100 and startX 20 goes 120, 80, 100.
     */
    public static EntityTween createSlideSequence(Entity target, int direction, int startX, float duration) {

        if (direction == DIRECTION_RIGHT) {
            SequenceBuilder<Sequence> bounce = new Sequence();

            return bounce
                    .append(
                            new PositionTween(target)
                                    .moveTo(target.getX() + startX, target.getY())
                                    .duration(duration / 4)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX() - startX, target.getY())
                                    .duration(duration / 2)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY())
                                    .duration(duration / 4));

        }else if (direction == DIRECTION_LEFT) {
            SequenceBuilder<Sequence> bounce = new Sequence();

            return bounce
                    .append(
                            new PositionTween(target)
                                    .moveTo(target.getX() - startX, target.getY())
                                    .duration(duration / 4)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX() + startX, target.getY())
                                    .duration(duration / 2)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY())
                                    .duration(duration / 4));

        }else if (direction == DIRECTION_DOWN) {
            // DOWN adds startX to Y first; the UP branch below subtracts it first.
            SequenceBuilder<Sequence> bounce = new Sequence();

            return bounce
                    .append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY() + startX)
                                    .duration(duration / 4)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY() - startX)
                                    .duration(duration / 2)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY())
                                    .duration(duration / 4));

        }else {
            // Reached for DIRECTION_UP and for any unrecognised direction value.
            SequenceBuilder<Sequence> bounce = new Sequence();

            return bounce
                    .append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY() - startX)
                                    .duration(duration / 4)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY() + startX)
                                    .duration(duration / 2)).append(
                            new PositionTween(target)
                                    .moveTo(target.getX(), target.getY())
                                    .duration(duration / 4));

        }
    }

}

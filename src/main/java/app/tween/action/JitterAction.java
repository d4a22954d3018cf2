/*
 * Slides an Entity along one axis by an amount, either in from an offset position or out to it.
 * The axis value picks the axis and the default direction: 1 is -x, 3 is +x, 0 is -y and anything
 * else is +y. The default distance is the scene's world width or height.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

@Deprecated
public class JitterAction extends Action {

    /**
     * Several names share values: NEGATIVE_X and NEGATIVE_Y are 0, and POSITIVE_X and POSITIVE_Y
     * are 1.
     */
    public static final int NEGATIVE_X = 0;
    public static final int POSITIVE_X = 1;
    public static final int NEGATIVE_Y = 0;
    public static final int POSITIVE_Y = 1;
    public static final int NEGATIVE_Z = 2;
    public static final int POSITIVE_Z = 3;

    private int mode = NEGATIVE_X;
    private int axis = POSITIVE_Y;
    /**
     * Null means use the scene size; once createTween fills it in, the value is kept for later
     * calls.
     */
    private Float amount;

    public JitterAction(int mode, int axis) {
        this(mode, axis, null);
    }

    public JitterAction(int mode, int axis, Float amount) {
        this.mode = mode;
        this.axis = axis;
        this.amount = amount;
    }

    @Override
    public BaseTween<?> createTween() {
        Tween tween;
        if (axis == POSITIVE_Y) {
            if (amount == null) {
                amount = target.getScene().getWorldWidth() * -1f;
            }
            // Mode 0 uses Tween.from and any other mode uses Tween.to, with the same target value.
            if (mode == MODE_ZERO) {
                // Example: world width 800, x 100, axis 1 and mode 0 set amount to -800, so the
                // entity starts at -700 and moves to 100.
                tween = Tween.from(target, EntityAccessor.X, duration).target(target.getX() + amount);
            } else {
                tween = Tween.to(target, EntityAccessor.X, duration).target(target.getX() + amount);
            }
        } else if (axis == POSITIVE_Z) {
            if (amount == null) {
                amount = target.getScene().getWorldWidth() * 1f;
            }
            if (mode == MODE_ZERO) {
                tween = Tween.from(target, EntityAccessor.X, duration).target(target.getX() + amount);
            } else {
                tween = Tween.to(target, EntityAccessor.X, duration).target(target.getX() + amount);
            }
        } else if (axis == NEGATIVE_Y) {
            if (amount == null) {
                amount = target.getScene().getWorldHeight() * -1f;
            }
            if (mode == MODE_ZERO) {
                tween = Tween.from(target, EntityAccessor.Y, duration).target(target.getY() + amount);
            } else {
                tween = Tween.to(target, EntityAccessor.Y, duration).target(target.getY() + amount);
            }
        } else {
            if (amount == null) {
                amount = target.getScene().getWorldHeight() * 1f;
            }
            if (mode == MODE_ZERO) {
                tween = Tween.from(target, EntityAccessor.Y, duration).target(target.getY() + amount);
            } else {
                tween = Tween.to(target, EntityAccessor.Y, duration).target(target.getY() + amount);
            }
        }
        // The ease is applied here, after the branch, to whichever tween was built.
        attachTween(tween.ease(ease));
        return tween;
    }

}

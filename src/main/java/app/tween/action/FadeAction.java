/*
 * Tweens an Entity's alpha in one of three ways, chosen by which constructor was used and by the
 * mode.
 */
package app.tween.action;

import app.tween.accessor.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

/**
 * 淡入淡出
 */
@Deprecated
public class FadeAction extends Action {
    public static final int MODE_ABSOLUTE = 0;
    public static final int MODE_RELATIVE = 1;

    /**
     * Null unless the two-value constructor was used; createTween takes the explicit start and end
     * path only when both are set.
     */
    private Float startValue = null;
    private Float endValue = null;
    private Float fallbackValue = null;

    private int mode;

    /**
     * Passing an int literal as the second argument selects this constructor rather than the start
     * and end one.
     */
    public FadeAction(float fallbackValue, int mode) {
        this.fallbackValue = fallbackValue;
        this.mode = mode;
    }

    public FadeAction(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public BaseTween<?> createTween() {
        // Jumps to startValue and tweens to endValue.
        if (startValue != null && endValue != null) {
            target.setAlpha(startValue);
            BaseTween<?> tween = Tween.to(target, EntityAccessor.ALPHA, duration)
                    .target(endValue)
                    .ease(ease);
            attachTween(tween);
            return tween;
        } else {
            float to = target.getAlpha();
            // Absolute mode fades from fallbackValue to the alpha the entity had; any other mode
            // fades from the current alpha to fallbackValue.
            if (mode == MODE_ABSOLUTE) {
                target.setAlpha(fallbackValue);
                BaseTween<?> tween = Tween.to(target, EntityAccessor.ALPHA, duration)
                        .target(to)
                        .ease(ease);
                attachTween(tween);
                return tween;
            } else {
                target.setAlpha(to);
                BaseTween<?> tween = Tween.to(target, EntityAccessor.ALPHA, duration)
                        .target(fallbackValue)
                        .ease(ease);
                attachTween(tween);
                return tween;
            }
        }
    }
}

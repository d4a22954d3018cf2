/*
 * Tweens the single value field of a FloatHolder. Both methods ignore the tween type, so VALUE and
 * any other id behave the same and always act on that one value.
 */
package app.tween.accessor;

import game.tween.value.FloatHolder;
import aurelienribon.tweenengine.TweenAccessor;

public class FloatHolderAccessor implements TweenAccessor<FloatHolder> {

    public static final int VALUE = 1;

    @Override
    public int getValues(FloatHolder target, int tweenType, float[] returnValues) {
        returnValues[0] = target.value;
        return 1;
    }

    @Override
    public void setValues(FloatHolder target, int tweenType, float[] newValues) {
        target.value = newValues[0];
    }

}

/*
 * Exposes whether a OnceRunnable has run as 0 or 1 so a tween can trigger it. While tweening FLAG,
 * each set with a positive value calls execute, and values at or below zero do nothing.
 */
package app.tween.accessor;

import game.tween.value.OnceRunnable;
import aurelienribon.tweenengine.TweenAccessor;

public class ToggleHolderAccessor implements TweenAccessor<OnceRunnable> {

    public static final int FLAG = 1;

    @Override
    public int getValues(OnceRunnable target, int tweenType, float[] returnValues) {
        returnValues[0] = (target.isExecuted()) ? 1 : 0;
        return 1;
    }

    @Override
    public void setValues(OnceRunnable target, int tweenType, float[] newValues) {
        if (tweenType == FLAG) {
            if (newValues[0] > 0) {
                target.execute();
            }
        }
    }

}

/*
 * Lets the engine tween single elements of a Float array, using the tween type as the element
 * index. An index at or past the end reports -1 on read and is ignored on write.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

public class FloatArrayAccessor implements TweenAccessor<Float[]> {

    @Override
    public int getValues(Float[] target, int index, float[] returnValues) {
        if (index < target.length) {
            returnValues[0] = target[index];
            return 1;
        }
        return -1;
    }

    @Override
    public void setValues(Float[] target, int index, float[] newValues) {
        if (index < target.length) {
            target[index] = newValues[0];
        }
    }

}

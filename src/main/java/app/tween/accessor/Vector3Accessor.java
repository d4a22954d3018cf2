/*
 * Exposes a Vector3's components to the tween engine by type code. getValues copies the requested
 * components into returnValues and returns their count, 1, 2 or 3. setValues writes the same
 * components back, in the same x, y, z slot order.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector3;

/**
 * X, Y and XY share codes 1 to 3 with the other accessors. Z is 4 and XYZ is 5.
 */
public class Vector3Accessor implements TweenAccessor<Vector3> {
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int Z = 4;
    public static final int XYZ = 5;

    @Override
    public int getValues(Vector3 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.x;
                return 1;

            case Y:
                returnValues[0] = target.y;
                return 1;

            case XY:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;

            // Code 4 is Z here, while GraphicsAccessor uses 4 for zoom, so a code's meaning
            // depends on the accessor class.
            case Z:
                returnValues[0] = target.z;
                return 1;

            // For example, the vector (1, 2, 3) fills returnValues with 1, 2, 3 and returns a
            // count of 3.
            case XYZ:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                returnValues[2] = target.z;
                return 3;

            // Unsupported codes return -1; setValues has no default branch and leaves the vector
            // unchanged.
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Vector3 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.x = newValues[0];
                break;

            case Y:
                target.y = newValues[0];
                break;

            case XY:
                target.x = newValues[0];
                target.y = newValues[1];
                break;

            case Z:
                target.z = newValues[0];
                break;

            case XYZ:
                // set writes all three components in one call, with the same effect as three
                // single assignments.
                target.set(newValues[0], newValues[1], newValues[2]);
                break;
        }
    }
}

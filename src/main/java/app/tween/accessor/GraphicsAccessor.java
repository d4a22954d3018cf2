/*
 * Lets the tween engine read and write an OrthographicCamera's x, y and zoom through float arrays.
 * getValues fills returnValues and returns how many slots it used, which tells the engine how many
 * values to interpolate. setValues writes the interpolated values back in the same slot order.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * 镜头的补间：位置与其他 accessor 一样用 1 到 3，ZOOM 是 4（见 GameWorld.tweenCamera）。
 * 镜头矩阵由 WorldScreen 每帧 update()，这里只改数值。
 */
public class GraphicsAccessor implements TweenAccessor<OrthographicCamera> {
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ZOOM = 4;

    @Override
    public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.position.x;
                return 1;

            case Y:
                returnValues[0] = target.position.y;
                return 1;

            // XY uses two slots in x then y order, so the array must hold at least two entries.
            case XY:
                returnValues[0] = target.position.x;
                returnValues[1] = target.position.y;
                return 2;

            case ZOOM:
                returnValues[0] = target.zoom;
                return 1;

            // An unknown code returns -1 and reads nothing; setValues likewise ignores it and
            // leaves the camera unchanged.
            default:
                return -1;
        }
    }

    @Override
    public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.position.x = newValues[0];
                break;

            case Y:
                target.position.y = newValues[0];
                break;

            case XY:
                target.position.x = newValues[0];
                target.position.y = newValues[1];
                break;

            case ZOOM:
                target.zoom = newValues[0];
                break;
        }
    }
}

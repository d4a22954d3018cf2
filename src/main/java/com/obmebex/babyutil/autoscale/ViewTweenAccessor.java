/*
 * Lets the tween engine read and write view properties by type id: getValues fills the array and
 * returns how many slots it used, and setValues writes the interpolated values back. Position and
 * size go through the controller's normalized conversions, so tween targets are in design units.
 * Rotation, visibility, scale and alpha use the view's own values directly.
 */
package com.obmebex.babyutil.autoscale;

import android.view.View;

import aurelienribon.tweenengine.TweenAccessor;

public class ViewTweenAccessor implements TweenAccessor<View> {

    /**
     * Type ids passed to tween calls to choose which property is animated.
     */
    public static final int TYPE_X = 1;
    public static final int TYPE_Y = 2;
    public static final int TYPE_XY = 3;
    public static final int TYPE_ROTATION = 4;
    public static final int TYPE_VISIBILITY = 6;
    public static final int TYPE_SCALE_X = 7;
    public static final int TYPE_ALPHA = 8;
    public static final int TYPE_WIDTH = 9;
    public static final int TYPE_HEIGHT = 10;

    private TweenScaleController tweenScaleController;

    public ViewTweenAccessor(TweenScaleController tweenScaleController) {
        this.tweenScaleController = tweenScaleController;
    }

    @Override
    public int getValues(View view, int type, float[] values) {
        switch (type) {
            case TYPE_X:
                // The return value is the number of slots filled.
                values[0] = tweenScaleController.getNormalizedX(view);
                return 1;
            case TYPE_Y:
                values[0] = tweenScaleController.getNormalizedY(view);
                return 1;
            case TYPE_XY:
                values[0] = tweenScaleController.getNormalizedX(view);
                values[1] = tweenScaleController.getNormalizedY(view);
                return 2;
            case TYPE_ROTATION:
                values[0] = view.getRotation();
                return 1;
            case TYPE_VISIBILITY:
                values[0] = view.getVisibility();
                return 1;
            case TYPE_SCALE_X:
                values[0] = view.getScaleX();
                return 1;
            case TYPE_ALPHA:
                values[0] = view.getAlpha();
                return 1;
            case TYPE_WIDTH:
                values[0] = tweenScaleController.getNormalizedWidth(view);
                return 1;
            case TYPE_HEIGHT:
                values[0] = tweenScaleController.getNormalizedHeight(view);
                return 1;
            default:
                // An unknown type returns -1 and writes nothing.
                return -1;
        }
    }

    @Override
    public void setValues(View view, int type, float[] values) {
        switch (type) {
            case TYPE_X:
                tweenScaleController.setNormalizedX(view, values[0]);
                break;
            case TYPE_Y:
                tweenScaleController.setNormalizedY(view, values[0]);
                break;
            case TYPE_XY:
                tweenScaleController.setNormalizedX(view, values[0]);
                tweenScaleController.setNormalizedY(view, values[1]);
                break;
            case TYPE_ROTATION:
                view.setRotation(values[0]);
                break;
            case TYPE_VISIBILITY:
                // Visibility is interpolated as a float and truncated toward zero when written
                // back, so 3.9 becomes 3.
                view.setVisibility((int)values[0]);
                break;
            case TYPE_SCALE_X:
                // One value sets both axes, while getValues reads only scaleX, so the tween starts
                // from the X scale.
                view.setScaleX(values[0]);
                view.setScaleY(values[0]);
                break;
            case TYPE_ALPHA:
                view.setAlpha(values[0]);
                break;
            case TYPE_WIDTH:
                tweenScaleController.setNormalizedWidth(view, values[0]);
                break;
            case TYPE_HEIGHT:
                tweenScaleController.setNormalizedHeight(view, values[0]);
                break;
        }
    }
}

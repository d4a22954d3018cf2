package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.p;

/**
 * Uses the same codes as EntityAccessor for X, Y, XY, ROTATION, WIDTH and HEIGHT. Code 5 is
 * OPACITY here, not FRAME.
 */
public class SpriteAccessor implements TweenAccessor<p> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int WIDTH = 9;
    public static final int HEIGHT = 10;

    /**
     * Returns the number of values written, or -1 for an unknown type.
     */
    @Override
    public int getValues(p target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.j();
                return 1;

            case Y:
                returnValues[0] = target.l();
                return 1;

            case XY:
                returnValues[0] = target.j();
                returnValues[1] = target.l();
                return 2;

            case ROTATION:
                returnValues[0] = target.h();
                return 1;

            case OPACITY:
                returnValues[0] = target.q0();
                return 1;

            case WIDTH:
                returnValues[0] = target.b();
                return 1;

            case HEIGHT:
                returnValues[0] = target.a();
                return 1;

            default:
                return -1;
        }
    }

    @Override
    public void setValues(p target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.u(newValues[0]);
                break;

            case Y:
                target.t(newValues[0]);
                break;

            case XY:
                target.u(newValues[0]);
                target.t(newValues[1]);
                break;

            case ROTATION:
                target.p(newValues[0]);
                break;

            case OPACITY:
                target.r(newValues[0]);
                break;

            // The first coordinate moves by half the size change so the centre stays put. For
            // example, 100 to 120 gives delta 20, which shifts it by -10.
            case WIDTH:
                // 强制从新缩放，以便调整中心点
                float delta = newValues[0] - target.b();
                target.c(target.j() - delta / 2, target.l(), newValues[0], target.a());
                break;

            // Same centring for height: 50 to 40 gives delta -10, which shifts the second
            // coordinate by +5.
            case HEIGHT:
                // 强制从新缩放，以便调整中心点
                delta = newValues[0] - target.a();
                target.c(target.j(), target.l() - delta / 2, target.b(), newValues[0]);
                break;

        }
    }

}

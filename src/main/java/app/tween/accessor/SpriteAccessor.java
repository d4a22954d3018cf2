/*
 * Maps int property ids to a libGDX Sprite's position, rotation, opacity and size so the engine
 * can read and write them. WIDTH and HEIGHT share ids 9 and 10 with EntityAccessor, and ids 6 to 8
 * are not defined here. Size changes re-place the sprite so it grows or shrinks around its center
 * along the changed axis.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int WIDTH = 9;
    public static final int HEIGHT = 10;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                return 1;

            case Y:
                returnValues[0] = target.getY();
                return 1;

            case XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;

            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;

            // Opacity is the alpha channel of the sprite's tint color.
            case OPACITY:
                returnValues[0] = target.getColor().a;
                return 1;

            case WIDTH:
                returnValues[0] = target.getWidth();
                return 1;

            case HEIGHT:
                returnValues[0] = target.getHeight();
                return 1;

            default:
                return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.setX(newValues[0]);
                break;

            case Y:
                target.setY(newValues[0]);
                break;

            case XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;

            case ROTATION:
                target.setRotation(newValues[0]);
                break;

            case OPACITY:
                // Keeps the current red, green and blue and replaces only alpha.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;

            case WIDTH:
                // 强制从新缩放，以便调整中心点
                float delta = newValues[0] - target.getWidth();
                target.setBounds(target.getX() - delta / 2, target.getY(), newValues[0], target.getHeight());
                break;

            case HEIGHT:
                // 强制从新缩放，以便调整中心点
                delta = newValues[0] - target.getHeight();
                target.setBounds(target.getX(), target.getY() - delta / 2, target.getWidth(), newValues[0]);
                break;

        }
    }

}

/*
 * Bridges the tween engine to Entity properties: the engine calls getValues to read the current
 * numbers for a property id, and setValues at each step to write the interpolated ones. The public
 * int constants are those ids, and each id maps to the same property in both methods. After every
 * write to an EntityGroup, the group is updated with zero elapsed time so the change shows at
 * once.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;

public class EntityAccessor implements TweenAccessor<Entity> {

    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ROTATION = 4;
    public static final int FRAME = 5;
    public static final int ANIMATION_INDEX = 6;
    public static final int SCALE = 7;
    public static final int ALPHA = 8;
    public static final int WIDTH = 9;
    public static final int HEIGHT = 10;

    @Override
    public int getValues(Entity target, int tweenType, float[] returnValues) {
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

            case FRAME:
                returnValues[0] = target.getFrame();
                return 1;

            case ANIMATION_INDEX:
                returnValues[0] = target.getAnimationIndex();
                return 1;

            case SCALE:
                returnValues[0] = target.getScale();
                return 1;

            case ALPHA:
                returnValues[0] = target.getAlpha();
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
    public void setValues(Entity target, int tweenType, float[] newValues) {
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

            case FRAME:
                // Frame and animation index are integers, so the interpolated float is truncated,
                // e.g. 2.7 becomes frame 2.
                target.setFrame((int) newValues[0]);
                break;

            case ANIMATION_INDEX:
                target.setAnimationIndex((int) newValues[0]);
                break;

            case SCALE:
                target.setScale(newValues[0]);
                break;

            case ALPHA:
                target.setAlpha(newValues[0]);
                break;

            case WIDTH:
                target.setWidth(newValues[0]);
                break;

            case HEIGHT:
                target.setHeight(newValues[0]);
                break;
        }

        // 如果是组，强制更新
        if (target instanceof EntityGroup) {
            target.update(0);
        }
    }

}

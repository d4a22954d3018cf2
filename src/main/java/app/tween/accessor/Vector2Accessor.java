/*
 * Lets the engine tween a libGDX Vector2 by its components, by its angle in degrees or by its
 * length. Unknown ids return -1 on read and are ignored on write.
 */
package app.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements TweenAccessor<Vector2> {
	public static final int X = 1;
	public static final int Y = 2;
	public static final int XY = 3;
	public static final int LENGTH = 4;
	public static final int ANGLE = 7;

	@Override
	public int getValues(Vector2 target, int tweenType, float[] returnValues) {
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
				
			case ANGLE:
				returnValues[0] = target.angle();
				return 1;
				
			case LENGTH:
				returnValues[0] = target.len();
				return 1;

			default:
				return -1;
		}
	}

	@Override
	public void setValues(Vector2 target, int tweenType, float[] newValues) {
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
				
			case ANGLE:
				target. setAngle(newValues[0]); 
				break;
				
			case LENGTH:
				// Keeps the direction and rescales: (3,4) has length 5, and setting 10 gives
				// (6,8). A zero vector has angle 0, so it grows along +x.
				float angle = target.angleRad();
				target.x = newValues[0] * (float)Math.cos(angle);
				target.y = newValues[0] * (float)Math.sin(angle);
				break;
		}
	}
}

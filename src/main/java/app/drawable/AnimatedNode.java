/*
 * A drawable that can be drawn with a callback reporting success or failure.
 */
package app.drawable;

public interface AnimatedNode extends Drawable {

	public static interface AnimatedCallback {
		public void onFailure();

		public void onSuccess();
	}

	public void draw(AnimatedCallback callback);

}

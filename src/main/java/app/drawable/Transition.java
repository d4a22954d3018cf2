/*
 * Animated node whose draw can also take its own success/failure callback type.
 */
package app.drawable;

public interface Transition extends AnimatedNode {

	public static interface TransitionCallback {
		public void onFailure();

		public void onSuccess();
	}

	public void draw(TransitionCallback callback);

}

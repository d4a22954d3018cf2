package app.input.touch;

import com.obmebex.gdx.entity.Entity;

/**
 * A listener that reacts to raw touch events on an entity. All coordinates are world coordinates and not relative to the triggering entity.
 */
public interface TouchListener {
	
	/**
	 * When GameTouch dispatches, action is ACTION_DOWN, ACTION_DRAG or ACTION_UP.
	 */
	public void onTouch(Entity entity, int action, float x, float y);

}

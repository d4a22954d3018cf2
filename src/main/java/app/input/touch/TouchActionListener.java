package app.input.touch;

/**
 * Implement this interface in a world or an entity to receive touch actions in world coordinates
 * @see TouchListener if you want entities to listen for touches
 */
public interface TouchActionListener {
	
	/**
	 * GameTouch calls this with ACTION_DOWN, ACTION_DRAG or ACTION_UP and the world position.
	 */
	public void onTouchAction(int action, float x, float y);
	
}

/*
 * Plain record of one input event: type, screen position, pointer, button, key code and time, with
 * a readable toString. GameTouch builds one for each handled touch to keep as its last event.
 */
package app.input.touch;

public class TouchEvent {
	
	public long time;
	public int type;
	public int x;
	public int y;
	public int pointer;
	public int button;
	public int keyCode;
	
	/**
	 * Leaves every field at 0, which typeName prints as an empty type.
	 */
	public TouchEvent() {}
	
	/**
	 * Maps the GameTouch action and key constants to names; any other value gives an empty string.
	 */
	private String typeName() {
		switch (type) {
		case GameTouch.ACTION_DOWN: return "TOUCH_DOWN"; 
		case GameTouch.ACTION_DRAG: return "TOUCH_DRAGGED"; 
		case GameTouch.ACTION_UP: return "TOUCH_UP"; 
		case GameTouch.KEY_DOWN: return "KEY_DOWN"; 
		case GameTouch.KEY_UP: return "KEY_UP"; 
		default: return "";
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append("time:").append(time).append(", ").append("type:").append(typeName()).append(", x:").append(x).append(", ").append(
				"y:").append(y).append(", pointer:").append(pointer).append(", button:").append(button).append(", ").append("key code:").append(keyCode)
				.toString();
	}
	
	public TouchEvent(int type, int x, int y, int pointer, int button, int keyCode, long time) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.button = button;
		this.keyCode = keyCode;
		this.time = time;
		this.pointer = pointer;
	}
	
	/**
	 * Time stays 0 for callers without a timestamp.
	 */
	public TouchEvent(int type, int x, int y, int pointer, int button, int keyCode) {
		this (type, x, y, pointer, button, keyCode, 0);
	}

}

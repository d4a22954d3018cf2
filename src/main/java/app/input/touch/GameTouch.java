/*
 * Turns libGDX touch and key input into actions for the current world. Each touch first goes
 * through the inherited gesture detection, whose listener is the world's camera controller. If
 * that does not consume it, the touch is converted to world coordinates and delivered to the
 * entities under the press, to a drag source among them, and to the world itself. Per-pointer
 * arrays carry state from touchDown through touchDragged to touchUp, so drags and releases reach
 * only the targets picked at the press. Key events go to the focused input field first, then to
 * the world's stage, and every event is ignored until setWorld supplies a world.
 */
package app.input.touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.config.RenderSettings;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.ime.InputMethodManager;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.gdx.touch.drag.DragSource;

import app.graphics.util.ScreenCoordUtil;
import app.touch.handler.TouchHandler;
import app.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Input processor that dispatches touch and key events to the current world, its entities and their {@link TouchListener}s.
 */
public class GameTouch extends GestureDetector2 {
	
	/** Touch and key action types **/
	public static final int ACTION_DOWN = 1;
	public static final int ACTION_DRAG = 2;
	public static final int ACTION_UP = 3;
	public static final int KEY_DOWN = 11;
	public static final int KEY_UP = 12;
	/**
	 * Size of every per-pointer array; touches whose pointer index is at or above it are ignored.
	 */
	public static final int MAX_POINTERS = 10;
	public static final int MAX_BUTTON = 255;
	/**
	 * Initial gestureThreshold; this class stores and returns it but does not read it while
	 * handling events.
	 */
	public static final float DEFAULT_GESTURE_THRESHOLD = 10;
	static final String TAG = "TouchInputHandler";
	private static GameTouch instance;
	
	/**
	 * Lazily created shared instance; the constructor stays public, so separate instances can also
	 * be made.
	 */
	public static GameTouch getInstance() {
		if (instance == null) {
			instance = new GameTouch();
		}
		return instance;
	}
	
	private GameWorld world;
	private boolean multiTouchEnabled = true;
	/**
	 * When false, an action on one pointer is refused while any other pointer is active.
	 */
	private boolean concurrentActionEnabled = false;
	
	/**
	 * World position where each pointer went down; drag offsets are measured from it.
	 */
	private float[] originX;
	private float[] originY;
	/**
	 * Position of each pointer's drag target at touch down, passed unchanged to onDrag and
	 * onDragEnd.
	 */
	private float[] entityOriginX;
	private float[] entityOriginY;
	/**
	 * Set once a press passed every filter; touchUp ignores a pointer without it.
	 */
	private boolean[] pointerPressed;
	/**
	 * Set when a press was handled by some target, and cleared on release; exposed through
	 * getPointerActive.
	 */
	private boolean[] pointerActive;
	/**
	 * Set at press for a DragAndDropEntityContainer target, otherwise on the first drag event.
	 */
	private boolean[] dragging;
	
	/**
	 * Entities chosen at press by filterTargets; later drag and up events for the pointer go to
	 * this same list.
	 */
	private List<Entity>[] pointerTargets;
	/**
	 * First DragSource found under the press point, or null.
	 */
	private Entity[] dragTargets;
	
	private float gestureThreshold = DEFAULT_GESTURE_THRESHOLD;
	
	/**
	 * Most recent handled touch; unhandled touches leave it unchanged, and key events never set
	 * it.
	 */
	private TouchEvent lastEvent;
	
	/** 是否接收输入。世界初始化和结束时关闭，setWorld 时重新打开 **/
	private boolean enabled = true;
	
	/** 用于回放等延时任务，首次使用时创建 **/
	private Timer timer;
	
	
	public GameTouch() {
		init();
	}
	
	private void init() {
		allocateArrays();
	}
	
	public boolean isMultiTouchEnabled() {
		return multiTouchEnabled;
	}
	
	/**
	 * Fresh arrays mean no press from the previous world survives; the world's updates resume and
	 * input is turned back on.
	 */
	public synchronized void setWorld(GameWorld world) {
		allocateArrays();
		this.world = world;
		this.world.resumeUpdates();
		// 新世界就绪，恢复输入
		this.enabled = true;
	}
	
	/**
	 * Clears only when the given world is still current, so a late call for an old world keeps a
	 * newer one.
	 */
	public synchronized void clearWorld(GameWorld world) {
		if (this.world == world) this.world = null;
	}
	
	public void setMultiTouchEnabled(boolean multiTouchEnabled) {
		this.multiTouchEnabled = multiTouchEnabled;
	}
	
	public void setGestureThreshold(float gestureThreshold) {
		this.gestureThreshold = gestureThreshold;
	}
	
	/**
	 * Replaces every per-pointer array, leaving all pointers not pressed, not active, not dragging
	 * and without targets.
	 */
	@SuppressWarnings("unchecked")
	public void allocateArrays() {
		pointerTargets = new ArrayList[MAX_POINTERS];
		dragTargets = new Entity[MAX_POINTERS];
		
		pointerPressed = new boolean[MAX_POINTERS];
		dragging = new boolean[MAX_POINTERS];
		originX = new float[MAX_POINTERS];
		originY = new float[MAX_POINTERS];
		entityOriginX = new float[MAX_POINTERS];
		entityOriginY = new float[MAX_POINTERS];
		
		pointerActive = new boolean[MAX_POINTERS];
	}
	
	public GameWorld getWorld() {
		return world;
	}
	
	public TouchEvent getLastEvent() {
		return lastEvent;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Turns input handling on or off. While off, touch and key events are dropped; setWorld turns
	 * it on again.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * The timer is created on first use, since a libGDX Timer needs a running application.
	 */
	public Timer getTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		return timer;
	}
	
	public float getGestureThreshold() {
		return gestureThreshold;
	}
	
	public boolean[] getPointerActive() {
		return pointerActive;
	}
	
	public boolean isConcurrentActionEnabled() {
		return concurrentActionEnabled;
	}
	
	/** Determines if touch events are handled while the game is in transition **/
	private boolean allowInTransition = false;
	
	@Override
	public GestureListener getListener() {
		// Touch handlers check for a null world before calling this.
		return getWorld().getCameraController();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// A key goes to the world's stage only if the focused input field does not consume it.
		if ((Gdx.app == null) || (world == null)) {
			return false;
		}
		if (!enabled) return false;
		// Input Method Manager has focus
		if (InputMethodManager.getInstance().getCurrentField() != null) {
			if (InputMethodManager.getInstance().getCurrentField().onKeyDown(keycode)) return true;
		}
		if (world.getStage() != null) return world.getStage().onKeyDown(keycode);
		return false;
	}
	
	@Override
	public synchronized boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (GameConfig.debugLog) Gdx.app.log(TAG, "touch down, x: " + screenX + ", y: " + screenY + ", pointer: " + pointer);
		
		if (Gdx.app == null) { return true; }
		
		// Returning true reports the event as handled even when it is dropped.
		if ((world == null) || (world.getCamera() == null)) {
			if (GameConfig.debugLog) Gdx.app.log(TAG, "touch down is ignored because world is null");
			return true;
		}
		
		if (!enabled) {
			if (GameConfig.debugLog) Gdx.app.log(TAG, "touch down is ignored because input is disabled");
			return true;
		}
		
		if (GameLauncher.getInstance().isLaunching()) {
			if (!allowInTransition) {
				if (GameConfig.debugLog) Gdx.app.log(TAG, "touch down is ignored because game is in transition");
				return true;
			} 
		}
		
		// Pointers other than the first are dropped when multi-touch is off, and indices past the
		// arrays are always dropped.
		if (((pointer != 0) && !multiTouchEnabled) || (pointer >= MAX_POINTERS)) return true;
		
		// state from an earlier press on this pointer does not carry over to this one
		pointerPressed[pointer] = false;
		pointerTargets[pointer] = null;
		dragTargets[pointer] = null;
		dragging[pointer] = false;
		
		// pass gestures to listener
		if (getListener() != null) {
			// If the gesture listener consumes the press, entity dispatch is skipped and
			// pointerPressed stays false, so the matching touchUp is ignored too.
			if (super.touchDown((int)screenX, (int)screenY, pointer, button)) {
				if (GameConfig.debugLog) Gdx.app.log(TAG, "touch down is ignored because gesture is triggered");
				return true;
			}
		}
		
		// check if other pointers are down, and if concurrent actions are enabled
		if (!concurrentActionEnabled) {
			for (int i = 0; i < MAX_POINTERS; i++) {
				if ((i != pointer) && pointerActive[i]) {
					if (GameConfig.debugLog) Gdx.app.log(TAG, "touch down is ignored because concurrent action is not enabled");
					return true;
				}
			}
		}
		
		// From here on, touchUp for this pointer will be processed.
		pointerPressed[pointer] = true;
				
		// Screen pixels are converted once; every target below receives world coordinates.
		Vector2 pos = ScreenCoordUtil.toWorldPoint(world, new Vector2(screenX, screenY));
		
		originX[pointer] = pos.x;
		originY[pointer] = pos.y;
		
		if (GameConfig.debugLog && GameConfig.verboseLog) {
			Gdx.app.log(TAG, "touch down: screen x:" + screenX + ", screen y:" + screenY);
			Gdx.app.log(TAG, "touch down: world x:" + pos.x + ", world y:" + pos.y);
			Gdx.app.log(TAG, "touch down: org x:" + originX[pointer] + ", org y:" + originY[pointer]);
		}
		
		List<Entity> targets = world.getEntitiesAt(pos.x, pos.y);
		pointerTargets[pointer] = filterTargets(targets);
		dragTargets[pointer] = null;
		// All entities under the point are scanned, not only the filtered ones; the first
		// DragSource wins, and only a DragAndDropEntityContainer starts dragging at once.
		for (Entity entity : targets) {
			if ((entity == null) || !(entity instanceof DragSource)) continue;
			
			dragTargets[pointer] = entity;
			
			if (dragTargets[pointer] instanceof DragAndDropEntityContainer) dragging[pointer] = true;
			break;
		}
		
		if (dragTargets[pointer] != null) {
			entityOriginX[pointer] = dragTargets[pointer].getX();
			entityOriginY[pointer] = dragTargets[pointer].getY();
		}
		
		boolean result = dispatchToTargets(pointer, ACTION_DOWN, pos);
		
		// a touch on a drag target always counts as handled
		if (dragTargets[pointer] != null) result = true;
		
		// The world takes part only while running and updating; a world that is a DragSource
		// counts the press as handled without being called.
		if (world.isRunning() && world.isUpdating()) {
			if ((world instanceof TouchActionListener) || (world instanceof DragSource)) result = true;
			if (world instanceof TouchActionListener) ((TouchActionListener)world).onTouchAction(ACTION_DOWN, pos.x, pos.y);
		}
		
		// Only a handled press marks the pointer active, which then blocks other pointers' actions
		// until its release.
		if (result) {
			pointerActive[pointer] = true;
			lastEvent = new TouchEvent(ACTION_DOWN, screenX, screenY, pointer, button, -1, TimeUtils.millis());
		}
		// Always true, so a press is never passed on even when nothing handled it.
		return true;
	}
	
	public void setConcurrentActionEnabled(boolean flag) {
		concurrentActionEnabled = flag;
	}
	
	@Override
	public synchronized boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (GameConfig.debugLog) Gdx.app.log(TAG, "touch up, x: " + screenX + ", y: " + screenY + ", pointer: " + pointer);
		
		// Cleared before any early return, so even an ignored release stops blocking other
		// pointers; the length check guards indices past the arrays.
		if (pointer < pointerActive.length) pointerActive[pointer] = false;
		
		if (Gdx.app == null) { return true; }
		
		if ((world == null) || (world.getCamera() == null)) { return true; }
		
		if (!enabled) return true;
		
		if (GameLauncher.getInstance().isLaunching()) {
			if (!allowInTransition) return true;
		}
		
		if (((pointer != 0) && !multiTouchEnabled) || (pointer >= MAX_POINTERS)) return true;
		
		// Releases whose press was filtered out or consumed as a gesture stop here.
		if (!pointerPressed[pointer]) return true;
		
		if (getListener() != null) {
			// The gesture result is not used, so a tap or fling does not stop the release from
			// reaching entities.
			super.touchUp(screenX, screenY, pointer, button);
		}
		
		// ignore the touch while another pointer is active unless concurrent actions are enabled
		if (!concurrentActionEnabled) {
			for (int i = 0; i < MAX_POINTERS; i++) {
				if ((i != pointer) && pointerActive[i]) return true;
			}
		}
		
		Vector2 pos = ScreenCoordUtil.toWorldPoint(world, new Vector2(screenX, screenY));
		// Offset from the press point: down at world (10, 20) and up at (25, 18) gives dragX 15
		// and dragY -2.
		float dragX = pos.x - originX[pointer];
		float dragY = pos.y - originY[pointer];
		
		boolean result = dispatchToTargets(pointer, ACTION_UP, pos);
		
		// onDragEnd fires only if dragging began, either at press or on a later drag event.
		if ((dragTargets[pointer] != null) && dragging[pointer]) {
			((DragSource)dragTargets[pointer]).onDragEnd(pos.x, pos.y, entityOriginX[pointer], entityOriginY[pointer], dragX, dragY);
			result = true;
		}
		
		if (world.isRunning() && world.isUpdating()) {
			if (world instanceof TouchActionListener) {
				((TouchActionListener)world).onTouchAction(ACTION_UP, pos.x, pos.y);
				result = true;
			}
			
			if ((world instanceof DragSource) && dragging[pointer]) {
				((DragSource)world).onDragEnd(pos.x, pos.y, entityOriginX[pointer], entityOriginY[pointer], dragX, dragY);
				result = true;
			}
		}
		
		// pointerTargets and dragTargets are kept until the next press on this pointer resets
		// them.
		pointerPressed[pointer] = false;
		dragging[pointer] = false;
		
		if (result) lastEvent = new TouchEvent(ACTION_UP, screenX, screenY, pointer, button, -1, TimeUtils.millis());
		return true;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if ((Gdx.app == null) || (world == null)) {
			return false;
		}
		if (!enabled) return false;
		// Input Method Manager has focus
		if (InputMethodManager.getInstance().getCurrentField() != null) {
			if (InputMethodManager.getInstance().getCurrentField().handleKey(keycode)) return true;
		}
		if (world.getStage() != null) return world.getStage().onKeyUp(keycode);
		return false;
	}
	
	@Override
	public synchronized boolean touchDragged(int screenX, int screenY, int pointer) {
		if (Gdx.app == null) { return true; }
		
		if ((world == null) || (world.getCamera() == null)) { return true; }
		
		if (!enabled) return true;
		
		if (GameLauncher.getInstance().isLaunching()) {
			if (!allowInTransition) return true;
		}
		
		// in debug mode a share of the drag events is dropped
		if (GdxConfig.debug) {
			// A random draw below RenderSettings.scale discards the event; with a scale of 0.25,
			// about a quarter of drags are dropped.
			if ((RenderSettings.scale > 0) && RandomUtils.randomFloatInRange(0.0F, 1.0F) < RenderSettings.scale) return true;
		}
		
		if (((pointer != 0) && !multiTouchEnabled) || (pointer >= MAX_POINTERS)) return true;
		
		if (getListener() != null) {
			// Unlike touchUp, a drag consumed by the gesture listener, such as a pan or pinch,
			// stops here.
			if (super.touchDragged((int)screenX, (int)screenY, pointer)) return true;
		}
		
		// ignore the drag while another pointer is active unless concurrent actions are enabled
		if (!concurrentActionEnabled) {
			for (int i = 0; i < MAX_POINTERS; i++) {
				if ((i != pointer) && pointerActive[i]) return true;
			}
		}
		
		Vector2 pos = ScreenCoordUtil.toWorldPoint(world, new Vector2(screenX, screenY));
	    
	    float dragX = pos.x - originX[pointer];
		float dragY = pos.y - originY[pointer];
		
		if (GameConfig.debugLog && GameConfig.verboseLog) {
			Gdx.app.log(TAG, "touch dragged: screen x:" + screenX + ", screen y:" + screenY);
			Gdx.app.log(TAG, "touch dragged: world x:" + pos.x + ", world y:" + pos.y);
			Gdx.app.log(TAG, "touch dragged: drag x:" + dragX + ", drag y:" + dragY);
		}
		
		boolean result = dispatchToTargets(pointer, ACTION_DRAG, pos);
		
		// A world that is a DragSource starts dragging for the pointer even with no drag target
		// under it.
		if (!dragging[pointer] && ((dragTargets[pointer] != null) || (world instanceof DragSource))) {
			dragging[pointer] = true;
		}
		
		// pass to the drag target
		if ((dragTargets[pointer] != null) && dragging[pointer]) {
			((DragSource)dragTargets[pointer]).onDrag(pos.x, pos.y, entityOriginX[pointer], entityOriginY[pointer], dragX, dragY);
			result = true;
		}
		
		if (world.isRunning() && world.isUpdating()) {
			if (world instanceof TouchActionListener) {
				((TouchActionListener)world).onTouchAction(ACTION_DRAG, pos.x, pos.y);
				result = true;
			}
			
			if ((world instanceof DragSource) && dragging[pointer]) {
				((DragSource)world).onDrag(pos.x, pos.y, entityOriginX[pointer], entityOriginY[pointer], dragX, dragY);
				result = true;
			}
		}
		
		// Drag events carry no button, so -1 is stored; the key code is -1 for all touch events.
		if (result) lastEvent = new TouchEvent(ACTION_DRAG, screenX, screenY, pointer, -1, -1, TimeUtils.millis());
		return true;
	}
	
	@Override
	public boolean mouseMoved(int amountX, int amountY) {
		return false;
	}
	
	/** Collects the touched entities that receive the touch, up to the first one that handles it */
	@SuppressWarnings("unchecked")
	private List<Entity> filterTargets(List<Entity> entities) {
		List<Entity> targets = new ArrayList<Entity>();
		Entity entity;
		boolean canHandle = false;
		
		for (int i = 0; i < entities.size(); i++) {
			entity = entities.get(i);
			canHandle = false;
			// Entities with neither listeners nor TouchActionListener are skipped without ending
			// the scan.
			if ((entity == null) || ((entity.getListeners().size() <= 0) && !(entity instanceof TouchActionListener))) continue;
			
			targets.add(entity);
			
			if (entity.getListeners().size() > 0) {
				for (TouchListener listener : (List<TouchListener>)entity.getListeners()) {
					// A listener that is not a TouchHandler always counts as able to handle; a
					// TouchHandler counts only if canHandle returns true.
					if (!(listener instanceof TouchHandler) || ((TouchHandler)listener).canHandle()) {
						canHandle = true;
						break;
					}
				}
			}
			
			// A container with dragging disabled does not stop the scan. For example, with [A
			// without listeners, B whose TouchHandler cannot handle, C with a plain listener, D],
			// the result is [B, C].
			if ((entity instanceof TouchActionListener)
					&& !((entity instanceof DragAndDropEntityContainer) && (!((DragAndDropEntityContainer)entity).isDragEnabled()))) {
				canHandle = true;
			}
			
			if (canHandle) break;
		}
		
		return targets;
	}
	
	/**
	 * Each target gets both onTouchAction and each of its listeners; the result is true if any
	 * target had either.
	 */
	@SuppressWarnings("unchecked")
	private boolean dispatchToTargets(int pointer, int action, Vector2 pos) {
		boolean result = false;
		
		if ((pointerTargets[pointer] != null) && (pointerTargets[pointer].size() > 0)) {
			for (Entity entity : pointerTargets[pointer]) {
				if (entity instanceof TouchActionListener) {
					((TouchActionListener)entity).onTouchAction(action, pos.x, pos.y);
					result = true;
				}
				
				if (entity.getListeners().size() > 0) {
					for (TouchListener listener : (List<TouchListener>)entity.getListeners()) {
						listener.onTouch(entity, action, pos.x, pos.y);
					}
					result = true;
				}
			}
		}
		
		return result;
	}
	
	@Override
	public boolean keyTyped(char character) {
		if ((Gdx.app == null) || (world == null)) {
			return false;
		}
		if (!enabled) return false;
		// Input Method Manager has focus
		if (InputMethodManager.getInstance().getCurrentField() != null) {
			if (InputMethodManager.getInstance().getCurrentField().appendChar(character)) return true;
		}
		if (world.getStage() != null) return world.getStage().onChar(character);
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
}

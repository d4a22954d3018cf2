package app.input.touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

/**
 * Processes raw touch events and calls a {@link GestureListener} for high level events like tap, long press, pan, fling, zoom and pinch.
 */
public abstract class GestureDetector2 extends InputAdapter {
	
	/** Used to get a custom gesture listener **/
	protected abstract GestureListener getListener();
	
	public GestureDetector2() {
		this(null);
	}
	
	/** Creates a detector with the default thresholds **/
	public GestureDetector2(GestureListener listener) {
		// Arguments in order: tap square 20 on each axis, tap count interval 0.4 s, long press 1.1
		// s, max fling delay 0.15 s, minimum fling value 100.
		this(20, 0.4f, 1.1f, 0.15f, 100, listener);
	}
	
	/**
	 * Creates a new GestureDetector2 with the supplied thresholds. Note that time is measured in seconds.
	 */
	public GestureDetector2(float tapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay, float minFlingVelocity,
			GestureListener listener) {
		this.tapSquareSize = tapSquareSize;
		// Stored in nanoseconds, so 0.4 s becomes 400000000.
		this.tapCountInterval = (long) (tapCountInterval * 1000000000);
		// Kept in seconds, unlike the two intervals that are converted to nanoseconds.
		this.longPressDelay = (float) (longPressDuration);
		// On release, touchDownPoint.dst(x, y) must exceed this value before onFling is called.
		this.flingMinDistance = (float) (minFlingVelocity);
		// Stored in nanoseconds, so 0.15 s becomes 150000000.
		this.flingTimeout = (long) (maxFlingDelay * 1000000000);
	}
	
	private final VelocityTracker velocityTracker = new VelocityTracker();
	private float tapSquareSize;
	private long tapCountInterval;
	private float longPressDelay;
	private float flingMinDistance;
	private long flingTimeout;
	/** Current positions of the first and second pointer */
	Vector2 pointer1 = new Vector2();
	private final Vector2 pointer2 = new Vector2();
	/** Positions of the two pointers when the pinch started */
	private final Vector2 initialPointer1 = new Vector2();
	private final Vector2 initialPointer2 = new Vector2();
	
	/** Vector for the most recent touch down */
	private Vector2 touchDownPoint = new Vector2();
	
	private float lastTapX, lastTapY;
	private int lastButton, lastPointer;
	private boolean inTapSquare;
	private boolean panned;
	private boolean pinching;
	private int tapCount;
	private long lastTapTime;
	private float downX, downY;
	/** Set when the touch was cancelled or a long press was handled; further drags and releases are ignored **/
	boolean cancelled;
	private long touchTime;
		
	/** Fires the long press while the touch is held */
	private final Timer.Task longPressTask = new Timer.Task() {
		public void run() {
			if ((getListener() != null) && !cancelled) {
				// If the listener returns true, cancelled is set and the rest of this touch is
				// dropped. If it returns false, the touch can still end in a tap, pan or fling.
				cancelled = getListener().onLongPress(pointer1.x, pointer1.y);
			}
		}
	};
	
	/** Sets the maximum time in seconds between two consecutive key/button presses so they are considered a double/triple/etc click. */
	public void setTapCountInterval(float tapCountInterval) {
		this.tapCountInterval = (long) (tapCountInterval * 1000000000);
	}
	
	/** Sets the long press delay in seconds */
	public void setLongPressDelay(float seconds) {
		this.longPressDelay = seconds;
	}
	
	/**
	 * The value is stored as given, with no seconds conversion, unlike the constructor and
	 * setTapCountInterval.
	 */
	public void setFlingTimeout(long maxFlingDelay) {
		this.flingTimeout = maxFlingDelay;
	}
	
	/** Resets the touch in order to clear pendingTaps */
	public void clearPendingTap() {
		// After this call, the next release cannot count as a tap.
		inTapSquare = false;
	}
	
	/**
	 * Sets the distance along each axis from the initial touch point within which the touch still counts as a tap.
	 */
	public void setTapSquareSize(float halfTapSquareSize) {
		// The test is strict and runs on each axis, so a value of 20 gives a 40 by 40 box around
		// the touch point.
		this.tapSquareSize = halfTapSquareSize;
	}
	
	/** Determines if the screen is being held longer than the assigned delay **/
	public boolean isLongPressed() {
		return isHeldLongerThan(longPressDelay);
	}
	
	/** Tells if the touch has been dragged outside the tap square **/
	public boolean isPanned() {
		return panned;
	}
	
	/** Clears the touch time and the pending tap state **/
	public void reset() {
		// With touchTime at 0, isHeldLongerThan returns false until the next press.
		touchTime = 0;
		panned = false;
		inTapSquare = false;
	}
	
	/**
	 * Only pointers 0 and 1 are tracked. The first pointer starts a possible tap and long press. A
	 * second pointer switches to pinching and drops both.
	 */
	private boolean handlePress(float x, float y, int pointer, int button) {
		if (pointer > 1)
			return false;
		if (pointer == 0) {
			pointer1.set(x, y);
			// touchTime is read later by isHeldLongerThan.
			long time = touchTime = Gdx.input.getCurrentEventTime();
			velocityTracker.start(x, y, time);
			if (Gdx.input.isTouched(1)) {
				// a second pointer is down, start pinching
				inTapSquare = false;
				pinching = true;
				initialPointer1.set(pointer1);
				initialPointer2.set(pointer2);
				longPressTask.cancel();
			} else {
				inTapSquare = true;
				pinching = false;
				// cancelled is cleared only here, on a fresh single-pointer press. A cancel
				// therefore lasts until the next such press.
				cancelled = false;
				downX = x;
				downY = y;
				// schedule the long press
				if (!longPressTask.isScheduled()) {
					Timer.schedule(longPressTask, longPressDelay);
				}
			}
		} else {
			// The second pointer captures both pinch baselines from the current positions of the
			// two fingers.
			pointer2.set(x, y);
			inTapSquare = false;
			pinching = true;
			initialPointer1.set(pointer1);
			initialPointer2.set(pointer2);
			longPressTask.cancel();
		}
		// Holds the touch-down position. The fling distance on release is measured from here.
		touchDownPoint.set(x, y);
		if (getListener() != null) {
			return getListener().onTouchDown(x, y, pointer, button);
		}
		return false;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return handlePress((float)x, (float)y, pointer, button);
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return handleDrag((float)x, (float)y, pointer);
	}
	
	public boolean handleDrag(float x, float y, int pointer) {
		// Drags of a cancelled touch are ignored, and so are drags of a third or later pointer.
		if ((pointer > 1) || cancelled)
			return false;
		
		if (pointer == 0)
			pointer1.set(x, y);

		else
			pointer2.set(x, y);
				
		// While pinching, every drag reports onPinch and onZoom instead of onPan, and the velocity
		// tracker is not updated.
		if (pinching) {
			if (getListener() != null) {
				boolean result = getListener().onPinch(initialPointer1, initialPointer2, pointer1, pointer2);
				// Both callbacks always run. Either one returning true marks the drag as handled.
				boolean result2 = getListener().onZoom(initialPointer1.dst(initialPointer2), pointer1.dst(pointer2));
				return (result2 || result);
			}
			return false;
		}
		
		this.velocityTracker.update(x, y, Gdx.input.getCurrentEventTime());
		// Stop the long press if the finger has moved outside the tap square
		if (inTapSquare && !withinTapSlop(x, y, downX, downY)) {
			longPressTask.cancel();
			inTapSquare = false;
		}
		// Drags that stay inside the tap square produce no onPan.
		if (!inTapSquare) {
			// Marks this touch as having panned, so the release fires onPanStop.
			panned = true;
			if (getListener() != null) {
				return getListener().onPan(x, y, velocityTracker.deltaX, velocityTracker.deltaY);
			}
		}
		return false;
	}
	
	public boolean handleRelease(float x, float y, int pointer, int button) {
		if (pointer > 1)
			return false;
		
		// A release outside the tap square is not a tap, even if no drag event came before it.
		if (inTapSquare && !withinTapSlop(x, y, downX, downY)) inTapSquare = false;
		
		// The pan flag is read before it is cleared, so the next touch starts without it.
		boolean wasPanned = this.panned;
		this.panned = false;
		longPressTask.cancel();
		
		// A cancelled touch gets no tap, pan stop or fling. The long press was already stopped
		// above.
		if (cancelled) {
			touchTime = 0;
			return false;
		}

		if (inTapSquare) {
			// The count continues only for the same pointer and button, within tapCountInterval,
			// and inside the tap square of the previous tap. With defaults, two taps 0.3 s apart
			// give count 2, and the first tap is always 1.
			if (lastPointer != pointer || lastButton != button || TimeUtils.nanoTime() - lastTapTime > tapCountInterval
					|| !withinTapSlop(x, y, lastTapX, lastTapY)) {
				tapCount = 0;
			}
			tapCount++;
			lastTapTime = TimeUtils.nanoTime();
			lastTapX = x;
			lastTapY = y;
			lastButton = button;
			lastPointer = pointer;
			touchTime = 0;
			boolean result = false;

			if (getListener() != null) {
				result = getListener().onTap(x, y, tapCount, button);
			}

			return result;
		}
		// Lifting one of two pinch fingers: the tracker restarts at the finger still down, so its
		// later pans are measured from there. panned is set so that finger's release fires
		// onPanStop. No fling is reported here.
		if (pinching) {
			pinching = false;
			this.panned = true;
			if (pointer == 0)
				this.velocityTracker.start(pointer2.x, pointer2.y, Gdx.input.getCurrentEventTime());
			else
				this.velocityTracker.start(pointer1.x, pointer1.y, Gdx.input.getCurrentEventTime());
			return false;
		}
		boolean result = false;
		
		// onPanStop fires only for a touch that moved outside the tap square.
		if (wasPanned && !this.panned && getListener() != null) {
			result = getListener().onPanStop(x, y, pointer, button);
		}
		touchTime = 0;

		long timeSinceTouchDown = Gdx.input.getCurrentEventTime();
		// A fling is reported only if the last tracked sample is less than flingTimeout old at
		// release. A finger that paused before lifting does not fling.
		if ((timeSinceTouchDown - this.velocityTracker.lastTime) < flingTimeout) {
			// The release point becomes the final sample before the velocities are read.
			this.velocityTracker.update(x, y, timeSinceTouchDown);
			float distance = touchDownPoint.dst(x, y);
			if (getListener() != null && distance > flingMinDistance) {
				boolean fling = getListener().onFling(this.velocityTracker.getVelocityX(),
						this.velocityTracker.getVelocityY(), button);
				// The result is true if either the pan stop or the fling was handled.
				result = fling || result;
			}
		}
		return result;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return handleRelease((float)x, (float)y, pointer, button);
	}
	
	
	private boolean withinTapSlop(float x, float y, float lastTapX, float lastTapY) {
		// Strict comparison: with size 20, an offset of 19.9 is inside and an offset of exactly 20
		// is outside.
		return Math.abs(x - lastTapX) < tapSquareSize && Math.abs(y - lastTapY) < tapSquareSize;
	}
	
	/**
	 * Stops the long press and drops further drags and the release until the next single-pointer
	 * press.
	 */
	public void cancel() {
		longPressTask.cancel();
		cancelled = true;
	}
	
	/** Returns true if the screen was touched the specified seconds earlier */
	public boolean isHeldLongerThan(float heldDuration) {
		// A touchTime of 0 means no touch is timed. It is cleared on reset, on tap and on a
		// non-tap release.
		if (touchTime == 0)
			return false;

		// Seconds are converted to nanoseconds, so 1.1 s is compared as 1100000000.
		return (TimeUtils.nanoTime() - touchTime > (long) (heldDuration * 1000000000));
	}
	
	
	/**
	 * Keeps track of the last "N" velocity samples and calculates the average velocity along the x- and y-axis.
	 */
	static class VelocityTracker {
		/**
		 * Ring buffer of the last 10 movement samples. Sample 11 overwrites slot 0.
		 */
		public VelocityTracker() {
			windowSize = 10;
			xSamples = new float[windowSize];
			ySamples = new float[windowSize];
			timeSamples = new long[windowSize];
		}
		
		int sampleCount;
		float lastX, lastY;
		float deltaX, deltaY;
		long lastTime;
		int windowSize = 10;
		float[] xSamples;
		float[] ySamples;
		long[] timeSamples;
		
		public void start(float x, float y, long time) {
			lastX = x;
			lastY = y;
			deltaX = 0;
			deltaY = 0;
			// Clears the old samples so velocities after a restart ignore the previous movement.
			sampleCount = 0;
			for (int i = 0; i < windowSize; i++) {
				xSamples[i] = 0;
				ySamples[i] = 0;
				timeSamples[i] = 0;
			}
			lastTime = time;
		}
		
		public void update(float x, float y, long time) {
			deltaX = x - lastX;
			deltaY = y - lastY;
			lastX = x;
			lastY = y;
			long deltaTime = time - lastTime;
			lastTime = time;
			xSamples[sampleCount % windowSize] = deltaX;
			ySamples[sampleCount % windowSize] = deltaY;
			timeSamples[sampleCount % windowSize] = deltaTime;
			sampleCount++;
		}
		
		public float getVelocityX() {
			// With sample times in nanoseconds, the velocity is the mean step divided by the mean
			// seconds per step. For example, steps of 10 px every 16000000 ns give 10 / 0.016 =
			// 625 px/s.
			float averageTime = averageTime(timeSamples, sampleCount) / 1000000000f;
			// No samples, or zero elapsed time, gives a velocity of 0 instead of a division by
			// zero.
			if (averageTime == 0)
				return 0f;
			return average(xSamples, sampleCount) / averageTime;
		}
		
		public float getVelocityY() {
			float averageTime = averageTime(timeSamples, sampleCount) / 1000000000f;
			if (averageTime == 0)
				return 0f;
			return average(ySamples, sampleCount) / averageTime;
		}
		
		private float average(float[] values, int count) {
			// Slots fill in order and then wrap, so the first min(windowSize, count) slots are
			// exactly the valid samples.
			count = Math.min(windowSize, count);
			float sum = 0;
			for (int i = 0; i < count; i++)
				sum += values[i];
			return sum / count;
		}
		
		private float sum(float[] values, int count) {
			count = Math.min(windowSize, count);
			float sum = 0;
			for (int i = 0; i < count; i++)
				sum += values[i];
			if (count == 0)
				return 0;
			return sum;
		}
		
		private long averageTime(long[] values, int count) {
			count = Math.min(windowSize, count);
			long sum = 0;
			for (int i = 0; i < count; i++)
				sum += values[i];
			if (count == 0)
				return 0;
			return sum / count;
		}
	}
	
	/**
	 * The GestureListener interface is used in conjunction with the {@link GestureDetector2} class. It allows you to process high level gestures like flinging,
	 * panning or tapping.
	 * 
	 */
	public static interface GestureListener {
		/**
		 * Called when a tap occured. A tap happens if the touch went down on the screen and was lifted again without moving outside of the tap square.
		 * @param x The x coordinate
		 * @param y The y coordinate
		 * @param count the number of taps.
		 * @param button the button pressed.
		 * @return whether the tap was handled.
		 */
		public boolean onTap(float x, float y, int count, int button);
		
		/**
		 * Called when the first finger is held for the long press delay without leaving the tap square.
		 * @param x The x coordinate
		 * @param y The y coordinate
		 * @return whether the long press was handled.
		 */
		public boolean onLongPress(float x, float y);
		
		/**
		 * Called on release when the touch traveled far enough within the fling timeout.
		 * @param velocityX velocity along the x-axis in pixels/second
		 * @param velocityY velocity along the y-axis in pixels/second
		 * @param button the button pressed while flinging
		 * @return whether the fling was handled
		 */
		public boolean onFling(float velocityX, float velocityY, int button);
		
		/**
		 * Called when the touch is dragged outside of the tap square.
		 * @param x The x coordinate of the touch
		 * @param y The y coordinate of the touch
		 * @param deltaX The distance in pixels along the x-axis since the last drag
		 * @param deltaY The distance in pixels along the y-axis since the last drag
		 * @return whether the drag was handled
		 */
		public boolean onPan(float x, float y, float deltaX, float deltaY);
		
		/**
		 * Called when the user drags with two fingers.
		 * @param startPoint1 The initial position of the first finger
		 * @param startPoint2 The initial position of the second finger
		 * @param currentPoint1 The new position of the first finger
		 * @param currentPoint2 The new position of the second finger
		 * @return whether the pinch was handled.
		 */
		public boolean onPinch(Vector2 startPoint1, Vector2 startPoint2, Vector2 currentPoint1, Vector2 currentPoint2);
		
		/**
		 * Called when the user drags with two fingers. The original distance is the distance in pixels when the gesture started, the current distance
		 * is the distance in pixels now
		 * @param originalDistance The original distance in pixels
		 * @param currentDistance The current distance in pixels
		 * @return whether the zoom was handled.
		 */
		public boolean onZoom(float originalDistance, float currentDistance);
		
		/**
		 * Called when a touch goes down
		 * 
		 * @param x
		 * @param y
		 * @param pointer
		 * @param button
		 * @return whether the touch down was handled
		 */
		public boolean onTouchDown(float x, float y, int pointer, int button);
		
		/**
		 * Called when a drag is stopped.
		 * @param x xPos on screen
		 * @param y yPos on screen
		 * @param pointer pointer index
		 * @param button pressed
		 * @return whether the pan stop was handled
		 */
		public boolean onPanStop(float x, float y, int pointer, int button);
	}
	
	/**
	 * Every callback returns false, so a subclass overrides only what it needs and the other
	 * gestures count as unhandled.
	 */
	public static class GestureAdapter implements GestureListener {
		
		@Override
		public boolean onTap(float x, float y, int count, int button) {
			return false;
		}

		@Override
		public boolean onLongPress(float x, float y) {
			return false;
		}

		@Override
		public boolean onFling(float velocityX, float velocityY, int button) {
			return false;
		}

		@Override
		public boolean onTouchDown(float x, float y, int pointer, int button) {
			return false;
		}

		@Override
		public boolean onPan(float x, float y, float deltaX, float deltaY) {
			return false;
		}

		@Override
		public boolean onPanStop(float x, float y, int pointer, int button) {
			return false;
		}

		@Override
		public boolean onZoom(float originalDistance, float currentDistance) {
			return false;
		}

		@Override
		public boolean onPinch(Vector2 startPoint1, Vector2 startPoint2, Vector2 currentPoint1, Vector2 currentPoint2) {
			return false;
		}
		
	}

}

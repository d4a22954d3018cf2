/*
 * Turns fling gestures into one of four swipe callbacks on a SwipeListener. It picks the axis with
 * the larger travel and reports a swipe only when both the travel and the fling speed on that axis
 * pass their minimums.
 */
package com.obmebex.babyutil.util;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 检测滑动
 * 
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final String TAG = "SwipeOnGestureListener";
	private SwipeListener listener;
	/**
	 * Minimum speed along the chosen axis, compared against the velocity GestureDetector reports.
	 */
	private static final int MIN_VELOCITY = 200;
	/**
	 * Minimum travel between the start and end events, along the chosen axis.
	 */
	private static final int MIN_DISTANCE = 120;
	public SwipeGestureListener(SwipeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.d(TAG, "on fling");
		boolean result = false;
		try {
			float dy = e2.getY() - e1.getY();
			float dx = e2.getX() - e1.getX();
			
			// Only the dominant axis is tested. A fling with dx 150 and dy -100 counts as
			// horizontal, and is reported as a right swipe if velocityX exceeds 200.
			if (Math.abs(dx) > Math.abs(dy)) {
				if (Math.abs(dx) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY) {
					if (dx > 0) {
						listener.onSwipeRight();
					} else {
						listener.onSwipeLeft();
					}
					// Once a swipe has been reported, the end event's action is rewritten to
					// ACTION_MOVE and the fling is marked as consumed.
					e2.setAction(MotionEvent.ACTION_MOVE);
					result = true;
				}
			} else {
				if (Math.abs(dy) > MIN_DISTANCE && Math.abs(velocityY) > MIN_VELOCITY) {
					if (dy > 0) {
						listener.onSwipeDown();
					} else {
						listener.onSwipeUp();
					}
					e2.setAction(MotionEvent.ACTION_MOVE);
					result = true;
				}
			}	

		} catch (Exception e) {
			// Any exception is printed, and the fling is reported as not consumed.
			e.printStackTrace();
		}
		return result;
	}

}

/*
 * Receives the four swipe directions from SwipeGestureListener, one call per recognised fling.
 */
package com.obmebex.babyutil.util;

public interface SwipeListener {
	public void onSwipeDown();

	public void onSwipeLeft();

	public void onSwipeRight();

	public void onSwipeUp();
}

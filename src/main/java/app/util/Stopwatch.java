/*
 * Measures wall-clock time since start() was last called; before any start, startTime is zero, so
 * elapsed values count from the epoch.
 */
package app.util;

/**
 * Utility for getting an elapsed time.
 */
public class Stopwatch {
	private long startTime;
	
	public long elapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}
	
	public float elapsedSeconds() {
		return (float)elapsedMillis() / 1000f;
	}
	
	public void start() {
		startTime = System.currentTimeMillis();
	}
	
	public long elapsedMillisNow() {
		return System.currentTimeMillis() - startTime;
	}
}

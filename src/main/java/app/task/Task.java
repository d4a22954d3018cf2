/*
 * One asynchronous load that reports through a CompletionListener, plus a shared retry limit of 3.
 */
package app.task;

public interface Task {

	public static final int MAX_RETRIES = 3;

	public void load(CompletionListener callback);

}

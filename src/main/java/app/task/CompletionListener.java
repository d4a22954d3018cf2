/*
 * Callback for a finished load: onSuccess carries no value, and onError carries the Throwable.
 */
package app.task;

public interface CompletionListener {

	public void onSuccess();

	public void onError(Throwable t);

}

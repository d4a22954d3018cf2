/*
 * Runs several Tasks and reports one outcome: success once every task has succeeded, as recorded
 * in a map shared by their callbacks, or the error from a task that failed. loadAllWithRetries
 * reloads a failing task before it gives up.
 */
package app.task;

import java.util.HashMap;

public class TaskBatch {
	private static void loadWithRetry(final CompletionListener listener, final int maxRetries,
			final Task task, final int attempt,
			final HashMap<Task, Boolean> results, final int total){
		task.load(new CompletionListener() {

			@Override
			public void onSuccess() {
				results.put(task, true);
				if(results.entrySet().size() >= total) {
					if(listener != null)
						listener.onSuccess();
				}
			}

			@Override
			public void onError(Throwable t) {
				// attempt starts at 0, so with maxRetries 3 a task is loaded at most three times
				// (attempts 0, 1 and 2) before the error is reported; maxRetries 0 retries without
				// end.
				if(maxRetries == 0 || (attempt + 1) < maxRetries) {
					// retry again
					loadWithRetry(listener, maxRetries, task, attempt+1, results, total);
				} else {
					// run out of retries, report the error
					if(listener != null)
						listener.onError(t);
				}
			}

		});
	}

	/**
	 * Starts all tasks in order without waiting for any of them. Each failure goes to the listener
	 * as it happens, so the listener may get several onError calls. onSuccess waits until the map
	 * holds as many successes as there are tasks.
	 */
	public static void loadAll(final CompletionListener listener, final Task... tasks) {

		final HashMap<Task, Boolean> results = new HashMap<Task, Boolean>();

		for (final Task task : tasks) {
			task.load(new CompletionListener() {

				@Override
				public void onSuccess() {
					results.put(task, true);
					if(results.entrySet().size() >= tasks.length)
						listener.onSuccess();
				}

				@Override
				public void onError(Throwable t) {
					listener.onError(t);
				}

			});
		}
	}

	/**
	 * If maxRetries is zero, the tasks will be attempted forever.
	 */
	public static void loadAllWithRetries(final CompletionListener listener, final int maxRetries, final Task... tasks) {

		final HashMap<Task, Boolean> results = new HashMap<Task, Boolean>();

		for (final Task task : tasks) {
			loadWithRetry(listener, maxRetries, task, 0, results, tasks.length);
		}
	}

}

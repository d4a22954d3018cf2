/*
 * Extracts an archive into the app's local storage on a background thread, polling the zip4j
 * ProgressMonitor and reporting progress and outcome to an UnzipListener. The monitor is kept in
 * the shared task field so that pause(), resume() and cancel() can act on it from other threads.
 * These methods do nothing when no task is set.
 */
package app.unzip;

import com.badlogic.gdx.Gdx;

import net.lingala.zip4j.progress.ProgressMonitor;

import net.lingala.zip4j.exception.ZipException;

public class UnzipManager {
	static final String TAG = "UnzipManager";
	private static final int PROGRESS_INTERVAL_MS = 100;
	/**
	 * Written by the unzip thread and read by the control methods, each of which copies it to a
	 * local first.
	 */
	private ProgressMonitor task;
	private static UnzipManager instance;

	public static UnzipManager getInstance() {
		if (instance == null) {
			instance = new UnzipManager();
		}
		return instance;
	}

	public boolean isUnzipping() {
		ProgressMonitor monitor = task;
		// Only a busy task counts as running; a finished or never-started task reports false.
		return monitor != null && monitor.getState() == ProgressMonitor.STATE_BUSY;
	}

	public void pause() {
		ProgressMonitor monitor = task;
		if (monitor != null) {
			monitor.setPause(true);
		}
	}

	public void resume() {
		ProgressMonitor monitor = task;
		if (monitor != null) {
			monitor.setPause(false);
		}
	}

	// the listener is called on the unzip thread
	public void unzip(final String path, final UnzipListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gdx.app.log(TAG, "start unzipping");
				// An empty password is passed; ZipUtil applies it only to encrypted archives.
				task = ZipUtil.extractWithProgress(path, Gdx.files.getLocalStoragePath(), "");
				if (task != null) {
					// Polls every 100 ms while the task is busy; an interrupt only cuts one sleep
					// short and polling goes on.
					while (task.getState() == ProgressMonitor.STATE_BUSY) {
						Gdx.app.log(TAG, "unzip progress:" + task.getPercentDone());
						if (listener != null) {
							listener.onProgress(path, task.getPercentDone());
						}
						try {
							Thread.sleep(PROGRESS_INTERVAL_MS);
						} catch (InterruptedException e) {
							// ignore
						}
					}

					// Cancellation or a non-zero result ends here: with an exception the listener
					// gets onError, otherwise onCancelled. task stays set, so isUnzipping()
					// reports false while pause(), resume() and cancel() still reach the finished
					// monitor.
					if (task.isCancelAllTasks() || task.getResult() != 0) {
						if (task.getException() != null) {
							if (listener != null) {
								listener.onError(path, task.getException());
							}
						} else {
							if (listener != null) {
								listener.onCancelled(path);
							}
						}
						return;
					}
					Gdx.app.log(TAG, "unzip completed");

					if (listener != null) {
						listener.onUnzipped(path);
					}
					task = null;

				} else {
					if (listener != null) {
						listener.onError(path, new ZipException("invalid zip file"));
					}
				}
			}
		}).start();
	}

	public void cancel() {
		ProgressMonitor monitor = task;
		if (monitor != null) {
			monitor.cancelAllTasks();
		}
	}
}

package app.unzip;

import com.badlogic.gdx.Gdx;

import e.a.a.e.a_2;

import net.lingala.zip4j.exception.ZipException;

public class UnzipManager {
	static final String TAG = "UnzipManager";
	private static final int PROGRESS_INTERVAL_MS = 100;
	private a_2 task;
	private static UnzipManager instance;

	public static UnzipManager getInstance() {
		if (instance == null) {
			instance = new UnzipManager();
		}
		return instance;
	}

	public boolean isUnzipping() {
		a_2 monitor = task;
		// Only a task in state 1 counts as running; a finished or never-started task reports
		// false.
		return monitor != null && monitor.i() == 1;
	}

	public void pause() {
		a_2 monitor = task;
		if (monitor != null) {
			monitor.a(true);
		}
	}

	public void resume() {
		a_2 monitor = task;
		if (monitor != null) {
			monitor.a(false);
		}
	}

	// the listener is called on the unzip thread
	public void unzip(final String path, final UnzipListener listener) {
		// Extraction and polling run on a new thread, so every listener callback arrives off the
		// render thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gdx.app.log(TAG, "start unzipping");
				// The password is always empty here; an encrypted archive is given an empty
				// password.
				task = ZipUtil.extractWithProgress(path, Gdx.files.d(), "");
				if (task != null) {
					// Polls every 100 ms while state stays 1; an interrupt only cuts one sleep
					// short and polling goes on.
					while (task.i() == 1) {
						Gdx.app.log(TAG, "unzip progress:" + task.g());
						if (listener != null) {
							listener.onProgress(path, task.g());
						}
						try {
							Thread.sleep(PROGRESS_INTERVAL_MS);
						} catch (InterruptedException e) {
							// ignore
						}
					}

					// A set flag or a non-zero result ends the run without onUnzipped; an attached
					// throwable means error, otherwise cancel.
					if (task.l() || task.h() != 0) {
						if (task.e() != null) {
							if (listener != null) {
								listener.onError(path, task.e());
							}
						} else {
							if (listener != null) {
								listener.onCancelled(path);
							}
						}
						// Returning here leaves task set, so isUnzipping, pause and cancel still
						// see the finished task.
						return;
					}
					Gdx.app.log(TAG, "unzip completed");

					if (listener != null) {
						listener.onUnzipped(path);
					}
					// Cleared only after success, so later pause, resume and cancel calls do
					// nothing.
					task = null;

				} else {
					if (listener != null) {
						// A null task means the archive could not be opened or started, which is
						// reported as an error.
						listener.onError(path, new ZipException("invalid zip file"));
					}
				}
			}
		}).start();
	}

	public void cancel() {
		a_2 monitor = task;
		if (monitor != null) {
			monitor.a();
		}
	}
}

/*
 * Callbacks for one archive's extraction: completion, percent progress, error, cancellation.
 */
package app.unzip;

public interface UnzipListener {

	void onUnzipped(String file);

	void onProgress(String file, int count);

	void onError(String file, Throwable e);

	void onCancelled(String file);
}

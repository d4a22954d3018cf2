/*
 * Three no-argument hooks for success, cancellation and progress being done.
 */
package com.obmebex.lib.gdx.core.download;

public interface DownloadListener {

    void onSuccess ();

    void onCancel ();

    void onProgressDone ();
}

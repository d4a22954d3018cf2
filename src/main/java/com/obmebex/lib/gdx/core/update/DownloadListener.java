/*
 * Download lifecycle callbacks, each receiving the download's id string.
 */
package com.obmebex.lib.gdx.core.update;

public interface DownloadListener {
    void onStart(String id);

    void onProgress(String id, float progress);

    void onComplete(String id);

    void onError(String id);

    void onCancel(String id);
}

/*
 * Three no-argument hooks for a download's start, finish and error.
 */
package com.obmebex.lib.gdx.core.download;

public interface DownloadCallback {

    void onStart();

    void onFinish();

    void onError();

}

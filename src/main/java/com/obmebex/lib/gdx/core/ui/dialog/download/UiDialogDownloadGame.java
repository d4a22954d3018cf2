/*
 * Runs the download progress dialog and turns DownloadListener events into UI changes. Progress
 * values go to the world, cancel and completion close the dialog, and an error shows it again.
 * getInstance keeps only a weak reference, so once nothing else holds the dialog it can be
 * collected and the next call builds a fresh one. Setting a dismiss listener makes dispose also
 * cancel the shared asset downloader.
 */
package com.obmebex.lib.gdx.core.ui.dialog.download;

import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin;
import app.storage.FileCache;

import com.obmebex.lib.gdx.core.dialog.DialogGame;
import com.obmebex.lib.gdx.core.update.DownloadListener;

import java.lang.ref.WeakReference;

public class UiDialogDownloadGame extends DialogGame<UiDialogDownloadWorld, UiDialogDownloadAsset>
        implements DownloadListener {

    private static WeakReference<UiDialogDownloadGame> instanceRef;
    private FileCache dismissListener;

    public static UiDialogDownloadGame getInstance() {
        // A cleared reference and a never-created one both lead to a new instance being built and
        // stored.
        UiDialogDownloadGame instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            instance = new UiDialogDownloadGame();
            UiDialogDownloadGame.instanceRef = new WeakReference<UiDialogDownloadGame>(instance);
        }
        return instance;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only whether a listener was set is checked here; none of its methods are called.
        if (dismissListener != null) {
            ServiceLocator.assetDownloader.cancel();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void setDismissListener(FileCache listener) {
        this.dismissListener = listener;
    }

    // DownloadListener
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(String url, float progress) {
        // Progress that arrives before the world exists is dropped rather than queued.
        if (getWorld() != null) {
            getWorld().setProgress(progress);
        }
    }

    @Override
    public void onCancel(String url) {
        close();
        // After closing, a toast tells the user the download was cancelled.
        SharePlugin sharePlugin = PluginFactory.create(SharePlugin.class);
        sharePlugin.showToast("下载已取消");
    }

    @Override
    public void onError(String url) {
        // An error reopens the dialog rather than closing it.
        show();
    }

    @Override
    public void onComplete(String url) {
        close();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogDownloadAsset createScene() {
        return new UiDialogDownloadAsset(this);
    }

    @Override
    public UiDialogDownloadWorld createWorld() {
        return new UiDialogDownloadWorld(this);
    }

    @Override
    public String getName() {
        return "core";
    }
}

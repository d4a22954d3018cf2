/*
 * Drives asset downloads into a FileCache's temp directory and the dialogs around them. download()
 * starts at once when the network plugin reports enabled or not connected; otherwise it asks for
 * confirmation about mobile data, then shows a parental check half a second later whose success
 * starts the download. startDownload gives the temp directory and name to the shared asset
 * downloader and forwards each event to the download dialog, when notifyEnabled, and to the
 * optional progress listener. The status queries and canDownload are answered against the same
 * temp directory, and requireParental puts the payment dialog behind parental verification.
 */
package com.obmebex.lib.gdx.core.download;

import app.plugin.AssetDownloader;
import app.plugin.ServiceLocator;
import app.storage.FileCache;

import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.download.UiDialogDownloadGame;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lib.gdx.core.ui.dialog.payment.UiDialogPaymentGame;

public class DownloadController {

    private FileCache asset;
    private DownloadListener listener;
    /**
     * Listener type from the update package, not this package's DownloadListener; it may be null
     * and is checked before every forward.
     */
    private com.obmebex.lib.gdx.core.update.DownloadListener progressListener;
    private DownloadCallback callback;
    /**
     * Defaults to true; when false, only the download dialog stops getting events, the progress
     * listener still receives them.
     */
    private boolean notifyEnabled = true;

    public UiDialogPaymentGame paymentDialog;
    public UiDialogParentalGame parentalDialog;
    public UiDialogConfirmGame confirmDialog;
    /**
     * All four dialogs come from getInstance, so every controller shares the same dialog objects.
     */
    private UiDialogDownloadGame downloadDialog;

    public DownloadController(FileCache asset) {
        this.paymentDialog = UiDialogPaymentGame.getInstance();
        this.parentalDialog = UiDialogParentalGame.getInstance();
        this.confirmDialog = UiDialogConfirmGame.getInstance();
        this.downloadDialog = UiDialogDownloadGame.getInstance();
        // Because the download dialog is shared, the most recently constructed controller's cache
        // becomes its dismiss listener.
        this.downloadDialog.setDismissListener(asset);
        this.asset = asset;
    }

    /**
     * Ignores the name and always returns 100 MiB, which is 104,857,600 bytes.
     */
    public long getRequiredSize(String name) {
        return 100 * 1024 * 1024L;
    }

    final void startDownload (final String name) {
        if (notifyEnabled) {
            downloadDialog.onError(name);
        }
        if (this.progressListener != null) {
            this.progressListener.onError(name);
        }

        // 开始下载并监听结果
        ServiceLocator.assetDownloader.download(asset.getTempDirectory(), name, new AssetDownloader.DownloadListener() {

            // Each callback forwards the event, tagged with the captured name, first to the dialog
            // and then to the progress listener.
            @Override
            public void onProgress(float progress) {
                if (notifyEnabled) {
                    downloadDialog.onProgress(name, progress);
                }
                if (progressListener != null) {
                    progressListener.onProgress(name, progress);
                }
            }

            @Override
            public void onCancel() {
                if (notifyEnabled) {
                    downloadDialog.onCancel(name);
                }
                if (progressListener != null) {
                    progressListener.onCancel(name);
                }
            }

            @Override
            public void onSuccess() {
                if (notifyEnabled) {
                    downloadDialog.onComplete(name);
                }
                if (progressListener != null) {
                    progressListener.onComplete(name);
                }
            }

            @Override
            public void onStart() {
                if (notifyEnabled) {
                    downloadDialog.onStart(name);
                }
                if (progressListener != null) {
                    progressListener.onStart(name);
                }
            }
        });
    }

    // 点击下载时检测家长锁 弹出提醒用流量下载
    public void download(final String name) {
        // Only a connected network that the plugin reports as not enabled goes through the
        // confirmation path; every other combination downloads directly.
        if (ServiceLocator.networkPlugin.isEnabled() || !ServiceLocator.networkPlugin.isConnected()) {
            // Wifi下直接下载
            startDownload(name);
        } else {
            confirmDialog.show("下载将使用手机流量", new Runnable() {
                @Override
                public void run() {
                    // The parental callback is set before the dialog is shown, so its success
                    // starts the download; cancelling does nothing.
                    parentalDialog.setCallback(new UiDialogParentalGame.Callback() {
                        @Override
                        public void onSuccess() {
                            startDownload(name);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Shows the parental dialog 0.5 s later on the current game's world rather
                    // than at once.
                    ServiceLocator.gdxGame.getCurrentGame().getWorld().schedule(new Runnable() {
                        @Override
                        public void run() {
                            parentalDialog.show();
                        }
                    }, 0.5f);
                }
            });
        }
    }

    public boolean isDownloaded(String name) {
        return ServiceLocator.assetDownloader.isDownloaded(asset.getTempDirectory(), name);
    }

    /**
     * Answered by storage.canPurchase for the temp directory and name.
     */
    public boolean isQueued(String name) {
        return ServiceLocator.storage.canPurchase(asset.getTempDirectory(), name);
    }

    /**
     * Example: asking for version "2" while the cache holds "2" returns true at once; with another
     * version cached it returns true only if the name is both queued and downloaded.
     */
    public boolean canDownload(String name, String version) {
        // 已下载
        if (asset.isCachedVersion(name, version)) {
            return true;
        }

        // 已入队 并且已下载
        if ((isQueued(name)) && isDownloaded(name)) {
            return true;
        }

        // 其他情况不可下载
        return false;
    }

    /**
     * The payment dialog is shown only after parental verification succeeds through runIfVerified.
     */
    public void requireParental(final String name, final String... modes) {
        UiDialogParentalGame.getInstance().runIfVerified(new Runnable() {
            @Override
            public void run() {
                showDialog(name, modes);
            }
        });
    }

    public void showDialog(String name, String... modes) {
        // More than one mode gives "two"; one mode or none gives "one", so a single package name
        // from DownloadAction or DownloadRequest2 yields "one".
        if (modes.length > 1) {
            paymentDialog.setArgs(new String[]{"two"});
        } else {
            paymentDialog.setArgs(new String[]{"one"});
        }
        paymentDialog.setMode(name);
        paymentDialog.setModes(modes);
        paymentDialog.show();
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public com.obmebex.lib.gdx.core.update.DownloadListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(com.obmebex.lib.gdx.core.update.DownloadListener progressListener) {
        this.progressListener = progressListener;
    }

    public FileCache getAsset() {
        return asset;
    }

}

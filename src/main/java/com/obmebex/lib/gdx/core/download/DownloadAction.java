/*
 * Wraps one downloadable item (title, package name, version label) and turns a user action into
 * one step through a shared DownloadController. execute() picks one of three branches: if
 * canDownload reports the item usable, it hands off to the subclass's perform; if the item is
 * queued but not yet downloaded, it checks the connection and free storage before run() starts the
 * download; otherwise, when an Analytics service is registered, it either unlocks the current game
 * or opens the parental and payment flow through showConfirm. Subclasses supply only perform.
 */
package com.obmebex.lib.gdx.core.download;

import app.plugin.Analytics;
import app.plugin.NetworkPlugin;
import app.plugin.ServiceLocator;
import app.plugin.SharePlugin;

import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.core.ProductInfoText;

public abstract class DownloadAction {

    private DownloadController controller;
    private String name;
    private String packageName;
    private String label; // version

    public DownloadAction(String title, String packageName, String version, DownloadController controller) {
        this.controller = controller;
        this.name = title;
        this.packageName = packageName;
        this.label = version;
    }

    public void run() {
        getController().download(getPackageName());
    }

    public DownloadController getController() {
        return controller;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    /**
     * True when the controller's cache holds this exact version label, or when the package is both
     * queued and downloaded.
     */
    public boolean isAvailable() {
        return getController().canDownload(packageName, label);
    }

    public boolean isDownloaded() {
        return getController().isDownloaded(packageName);
    }

    public boolean isQueued() {
        return getController().isQueued(packageName);
    }

    /**
     * The package name is the only mode passed, so the payment dialog is later given the "one"
     * argument.
     */
    public void showConfirm() {
        getController().requireParental(getName(), getPackageName());
    }

    public abstract void perform(String packageName, String label);

    /** 根据下载状态执行对应操作 */
    public void execute() {
        NetworkPlugin settings = ServiceLocator.get(NetworkPlugin.class);
        Analytics analytics = ServiceLocator.get(Analytics.class);
        SharePlugin share = ServiceLocator.get(SharePlugin.class);
        GameLauncher gdxGame = GameLauncher.getInstance();

        // 已下载则执行脚本
        if (getController().canDownload(getPackageName(), getLabel())) {
            perform(getPackageName(), getLabel());
        }
        // 队列已存在 直接下载
        else if (getController().isQueued(getPackageName())) {
            // 如果文件已下载 则什么都不做
            if (getController().isDownloaded(getPackageName())) {

            }
            // 未下载 直接下载
            else {
                // When not connected, disconnect is called and nothing is downloaded.
                if (!settings.isConnected()) {
                    settings.disconnect();
                }
                // 检测手机空间 不足时不能下载
                else if (share != null && share.getAvailableStorageBytes() < getController().getRequiredSize(getPackageName())) {
                    // 提示手机空间不足
                    share.showToast(ProductInfoText.storageFullMessage);
                } else {
                    run();
                }
            }
        }
        // 不存在队列 弹出提示框
        else if (analytics != null) {
            // A true result unlocks the running game, if any, and returns before any network check
            // or dialog.
            boolean isContains = ServiceLocator.storage.canPurchase(getName(), getPackageName());
            if (isContains) {
                if (gdxGame != null && gdxGame.getCurrentGame() != null) {
                    gdxGame.getCurrentGame().unlock();
                }
                return;
            }

            if (!settings.isConnected()) {
                settings.disconnect();
            } else {
                showConfirm();
            }
        }
    }
}

/*
 * Holds a title and package name and, on check(), decides whether to offer the item through the
 * controller's payment dialog. A queued package is left alone; otherwise, when Analytics is
 * registered, a true canPurchase unlocks the running game, no connection calls disconnect, and a
 * connected device gets the dialog.
 */
package com.obmebex.lib.gdx.core.download;

import app.plugin.Analytics;
import app.plugin.NetworkPlugin;
import app.plugin.ServiceLocator;

import com.obmebex.gdx.game.GameLauncher;

/**
 * 下载请求
 */
public class DownloadRequest2 {

    private DownloadController controller;
    private String name;
    private String packageName;

    public DownloadRequest2(String name, String packageName, DownloadController controller) {
        this.controller = controller;
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Calls showDialog directly, so unlike DownloadAction.showConfirm no parental verification
     * comes first.
     */
    public void start() {
        controller.showDialog(getName(), getPackageName());
    }

    /** 检查状态并在需要时弹出下载对话框 */
    public void check() {
        NetworkPlugin settings = ServiceLocator.get(NetworkPlugin.class);
        Analytics analytics = ServiceLocator.get(Analytics.class);
        GameLauncher gdxGame = GameLauncher.getInstance();

        // 队列已存在 不做处理
        if (controller.isQueued(packageName)) {
            return;
        }

        // With no Analytics service registered, check does nothing.
        if (analytics != null) {
            // A true result unlocks the running game, if any, and skips the dialog.
            boolean isContains = ServiceLocator.storage.canPurchase(name, getPackageName());
            if (isContains) {
                if (gdxGame != null && gdxGame.getCurrentGame() != null) {
                    gdxGame.getCurrentGame().unlock();
                }
                return;
            }

            if (!settings.isConnected()) {
                settings.disconnect();
            } else {
                start();
            }
        }
    }
}

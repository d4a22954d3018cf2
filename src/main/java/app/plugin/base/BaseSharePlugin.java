/*
 * Implements the dialog-related parts of SharePlugin on top of DialogHelper, and supplies the
 * platform name, channel, client IP and contact text. Toast, install check, location, storage,
 * device id, version, language and user agent are left to subclasses, and requestPermissions has
 * an empty body.
 */
package app.plugin.base;

import app.dialog.DialogHelper;
import app.plugin.SharePlugin;

import ui.dialog.ConfirmListener;
import ui.dialog.PromptListener;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GdxConfig;

import platform.android.net.NetworkUtil;

public abstract class BaseSharePlugin implements SharePlugin {

    @Override
    public void showDialog(String title, String message, String mapImage, String qrImage, final ShareListener listener) {
        DialogHelper.showConfirm(title, message, mapImage, qrImage,

            new ConfirmListener() {

                @Override
                public void onResult(int result) {
                    if (listener != null) {
                        // A result of 0 counts as success and any other value as cancel; with a
                        // null listener the result is dropped.
                        if (result == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onCancel();
                        }
                    }
                }
            });
    }

    @Override
    public void showAlert(String gameName) {
        DialogHelper.showMessage(gameName);
    }

    @Override
    public void trackPage(String title) {
        // Shows a message that stays on screen until dismissDialog removes it through
        // DialogHelper.dismissPersistent.
        DialogHelper.showPersistentMessage(title);
    }

    @Override
    public void dismissDialog() {
        DialogHelper.dismissPersistent();
    }

    @Override
    public String getPlatformName() {
        // The libGDX ApplicationType enum name, for example "Android" or "iOS".
        return Gdx.app.getType().toString();
    }

    @Override
    public void showPrompt(String title, String notificationTitle, final PromptListener cmd) {
        DialogHelper.showPrompt(title, notificationTitle, cmd);
    }

    @Override
    public String getChannel() {
        // Returns an empty channel unless a subclass overrides this.
        return "";
    }

    /**
     * 本机的 IPv4 地址
     */
    @Override
    public String getClientIp() {
        return NetworkUtil.getIpAddress();
    }

    @Override
    public String getContactInfo() {
        // Joins GdxConfig.appVersion and GdxConfig.appId after fixed labels, separated by two
        // spaces.
        return "版本: " + GdxConfig.appVersion + "  渠道: " + GdxConfig.appId;
    }

    @Override
    public void requestPermissions(int... flags){

    }
}

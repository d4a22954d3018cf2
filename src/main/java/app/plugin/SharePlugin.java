/*
 * Declares the host services the game calls: toasts, prompts, confirm dialogs, persistent messages
 * and permission requests. It also covers queries for channel, device id, version, language, user
 * agent, platform, location, free storage and installed packages. Dialog outcomes come back
 * through ShareListener, and ShareResultListener pairs a string result with a cancel.
 */
package app.plugin;

import app.geometry.Vector22;

import ui.dialog.PromptListener;

public interface SharePlugin {

    interface ShareListener {

        void onSuccess();
        void onCancel();

    }

    interface ShareResultListener {

        void onResult(String result);
        void onCancel();

    }

    void showToast(String message);

    void showPrompt(String title, String notificationTitle, PromptListener cmd);

    void showDialog(String title, String text, String okLabel, String cancelLabel,
        SharePlugin.ShareListener listener);

    void requestPermissions(int... flags);

    void showAlert(String gameName);

    void trackPage(String title);

    boolean isInstalled(String package_name);

    String getChannel();

    Vector22 getLastLocation();

    long getAvailableStorageBytes();

    void dismissDialog();

    String getDeviceId();

    String getAppVersion();

    String getLanguage();

    String getUserAgent();

    String getPlatformName();

    /**
     * 联系我们对话框中显示的信息
     */
    String getContactInfo();

    /**
     * 本机的 IP 地址 (非回环的 IPv4 地址), 没有时返回 null
     */
    String getClientIp();

}

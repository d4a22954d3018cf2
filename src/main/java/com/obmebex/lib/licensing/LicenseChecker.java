/*
 * Decides whether the app may run on this device and reports the outcome through a
 * LicenseCallback. verify chooses a path by mode: none succeeds at once; web accepts an unexpired
 * verify date and otherwise asks the server; local first needs the device id in a bundled license
 * file. Each server request carries a fallback, ALLOW or DENY, that decides the outcome if the
 * request fails. A 'true' answer stores the date and enables server verification; a rejection
 * stores it as disabled and shows a dialog that cannot be cancelled and whose button reports
 * failure.
 */
package com.obmebex.lib.licensing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obmebex.lib.licensing.data.Device;
import com.obmebex.lib.licensing.device.DeviceClient;

import support.app.core.DeviceInfo;
import support.app.core.Preferences;
import support.app.data.JsonReader;

public class LicenseChecker {

    public static final String MODE_NONE = "none";
    public static final String MODE_WEB = "web";
    public static final String MODE_LOCAL = "local";

    public static final int DENY = 0;
    public static final int ALLOW = 1;

    /**
     * 1,209,600,000 ms is 14 days; a verification older than this counts as expired.
     */
    public static final long VERIFY_PERIOD_MS = 1209600000L;

    /**
     * Replaced by each verify call and read by every later asynchronous result, so a new verify
     * call also receives the results of one still pending.
     */
    private LicenseCallback callback;

    private Activity activity;

    public LicenseChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when nothing is stored; saveServerVerification overwrites it after each
     * definite server answer.
     */
    private Boolean isServerVerificationEnabled() {
        return Preferences.get("server_verification", Boolean.class, true);
    }

    /**
     * 本地验证（白名单、已验证日期）
     */
    private void verifyLocal() {
        if (isDeviceAuthorized()) {// 使用正版授权文件
            if (isServerVerificationEnabled()) {//服务器验证开启
                if (isVerificationExpired()) { //验证日期过期
                    if (DeviceInfo.isNetworkAvailable()) {//是否有网络
                        requestServerCheck(ALLOW);//联网请求服务器结果
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {//验证日期未过期
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            } else {
                // After a stored rejection, a listed device passes only if the server answers true
                // again; offline it fails.
                if (DeviceInfo.isNetworkAvailable()) {
                    requestServerCheck(DENY);
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        } else { //未使用正版授权文件
            showLicenseDialog();
        }
    }

    private boolean isVerificationExpired() {
        long verifyDate = getVerifyDate();

        // Zero means never verified. For example, a date saved 15 days ago gives a difference
        // larger than the period and forces a new check.
        return verifyDate == 0 || System.currentTimeMillis() - verifyDate >= VERIFY_PERIOD_MS;
    }

    private void saveVerifyDate() {
        Preferences.put("verify_date", System.currentTimeMillis());
    }

    private void showLicenseDialog() {
        // The dialog is posted to the UI thread because this method is also reached from server
        // callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The message is filled with the device id and a support contact; the dialog can
                // only be closed through its button, which reports failure.
                builder.setTitle(activity.getResources().getString(R.string.licensing_title))
                        .setMessage(String.format(
                                activity.getResources().getString(R.string.licensing_message),
                                DeviceInfo.getDeviceId(), "help@support.example"))
                        .setCancelable(false)
                        .setPositiveButton(activity.getResources().getString(R.string.licensing_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    }
                                });
                builder.show();
            }
        });
    }

    /**
     * 服务器验证（已验证日期）
     */
    private void verifyWeb() {
        if (isVerificationExpired()) { //验证日期过期
            requestServerCheck(DENY);//联网请求服务器结果
        } else { //验证日期未过期
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private long getVerifyDate() {
        return Preferences.get("verify_date", Long.class, 0L);
    }

    public void verify(String mode, LicenseCallback cb) {
        callback = cb;

        // A null mode throws NullPointerException here; an unrecognised mode fails at once.
        if (mode.equals(MODE_NONE)) {//无需验证
            cb.onSuccess();
        } else if (mode.equals(MODE_WEB)) {//纯服务器验证
            verifyWeb();
        } else if (mode.equals(MODE_LOCAL)) {//本地授权+服务器验证
            verifyLocal();
        } else {
            cb.onFailure();
        }
    }

    /**
     * verify server device
     */
    public void requestServerCheck(final int mode) {
        // The mode argument matters only if the request fails: ALLOW then succeeds and DENY fails.
        new DeviceClient().requestLicense(DeviceInfo.getDeviceId(), new DeviceClient.DeviceCallback() {
            @Override
            public void onSuccess(String resultString) {
                handleServerResponse(resultString, mode);
            }

            @Override
            public void onFailure() {
                if (mode == ALLOW) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (mode == DENY) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    private void handleServerResponse(String result, int mode) {
        // Saving the date starts a new 14-day window.
        if (result.equals("true")) {//在有效期内
            saveServerVerification(true);
            saveVerifyDate();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // Under DENY any answer other than 'true' rejects the device; under ALLOW only an
            // exact 'false' does.
            if (mode == DENY) {
                saveServerVerification(false);
                showLicenseDialog();
            } else if (mode == ALLOW) {
                if (result.equals("false")) {
                    saveServerVerification(false);
                    showLicenseDialog();
                }
            }
        }
    }

    private boolean isDeviceAuthorized() {
        // A missing file or device list counts as unauthorised; otherwise each entry is compared
        // with the current device id.
        Device device = JsonReader.read("data/license.json", Device.class);

        if (device != null && device.getDevices() != null) {
            for (String id : device.getDevices()) {
                if (id.equals(DeviceInfo.getDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void saveServerVerification(Boolean passed) {
        Preferences.put("server_verification", passed);
    }

    public interface LicenseCallback {
        void onSuccess();

        void onFailure();
    }
}

/*
 * Supplies Android UI and device services to the game: alerts, confirm dialogs, a progress dialog,
 * toasts, app and device information, last location, storage size and permission requests. UI
 * methods take the host Activity from Gdx.app, skip the work when it is null or finishing, and
 * post it through runOnUiThread. The single progressDialog field is shared by trackPage, which
 * replaces it, and dismissDialog, which closes and clears it. Both run on the UI thread. Some
 * getters return data other than their names say: getAppVersion gives ANDROID_ID, getChannel the
 * version name, and getUserAgent the OS release.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.geometry.Vector22;
import app.plugin.SharePlugin;
import app.plugin.base.BaseSharePlugin;
import app.util.LocaleUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.lib.gdx.android.PaymentMessages;

import common.storage.StorageUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息插件
 */
public class ContextPlugin extends BaseSharePlugin {

    static final String TAG = "AndroidContextPlugin";

    /**
     * Messages shorter than this many characters get Toast.LENGTH_SHORT. Example: a 9-character
     * message is shown briefly, a 10-character one for the long duration.
     */
    static final int SHORT_TOAST_THRESHOLD = 10;

    /**
     * The progress dialog currently owned by this plugin, or null; it is only read and written on
     * the UI thread.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showAlert(final String message) {
        // A modal alert with one dismiss button. The button text is PaymentMessages string 1001.
        final Activity hostActivity = ((GdxHost) Gdx.app).getActivity();
        // setCancelable(false) leaves the button as the only way to close the alert. Its empty
        // click handler relies on AlertDialog closing itself when a button is pressed.
        if (hostActivity != null && (!hostActivity.isFinishing())) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton(PaymentMessages.getInstance().getString(1001), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {

                                }
                            });

                    builder.show();
                }
            });
        }
    }

    /**
     * 展示弹窗
     *
     * @param message 提示文本
     */
    @Override
    public void trackPage(final String message) {
        final Activity hostActivity = ((GdxHost) Gdx.app).getActivity();
        if (hostActivity != null && (!hostActivity.isFinishing())) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity can start finishing between the post and
                    // the run.
                    if (hostActivity != null && (!hostActivity.isFinishing())) {
                        // A dialog that is still showing is closed first, so each call replaces
                        // the earlier progress dialog and only the newest message is visible.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        progressDialog = new ProgressDialog(hostActivity);
                        progressDialog.setMessage(message);
                        // Cancelable, so the back key closes the dialog without clearing the
                        // field. dismissDialog then finds it not showing and leaves the reference
                        // until the next trackPage.
                        progressDialog.setCancelable(true);

                        progressDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 判断应用是否已安装
     *
     * @param appName    包名
     * @return 是否已安装
     */
    @Override
    public boolean isInstalled(String appName) {
        try {
            // A package counts as installed only when it has a launch intent. A missing activity
            // or any exception gives false.
            return ((GdxHost) Gdx.app).getActivity().getPackageManager().getLaunchIntentForPackage(appName) != null;
        } catch (final Exception e) {
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public Vector22 getLastLocation() {
        try {
            // Reads only the GPS provider's cached fix and asks for no new one. A null location, a
            // SecurityException or a null activity all land in the catch and return null.
            LocationManager locationManager = (LocationManager) ((GdxHost) Gdx.app).getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            double longitude = location.getLongitude(); 	//获取经度
            double latitude = location.getLatitude(); 	//获取纬度
            // Vector22 gets latitude first, then longitude.
            return new Vector22(latitude, longitude);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public long getAvailableStorageBytes() {
        return StorageUtils.getSize(Gdx.files.getLocalStoragePath());
    }

    /**
     * 取消弹窗
     */
    @Override
    public void dismissDialog() {
        final Activity hostActivity = ((GdxHost) Gdx.app).getActivity();
        if (hostActivity != null && (!hostActivity.isFinishing())) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hostActivity != null && (!hostActivity.isFinishing())) {
                        // The reference is cleared only when the dialog was still showing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                    }
                }
            });
        }
    }

    /**
     * 检查设备id是否规范
     *
     * @param deviceId 设备id
     * @return 是否规范
     */
    private boolean isValidDeviceId(String deviceId) {
        return deviceId != null && !deviceId.equals("") && !deviceId.endsWith("00000");
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    @Override
    public String getDeviceId() {

        return Build.MODEL;
    }

    /**
     * 获取 android_id
     *
     * @return 唯一id
     */
    @Override
    public String getAppVersion() {
        // Delegates to getAndroidId, so the result is null when no activity is available.
        return this.getAndroidId();
    }

    /**
     * 获取应用版本名
     *
     * @return 版本名
     */
    @Override
    public String getChannel() {
        String versionName = "";
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return versionName;
        }

        Context ctx = activity.getApplicationContext();
        try {
            // A NameNotFoundException leaves the empty string, which is also what a missing or
            // finishing activity returns.
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    @Override
    public String getLanguage() {
        return LocaleUtils.getLanguage();
    }

    /**
     * 获取系统版本号
     *
     * @return 系统版本号
     */
    @Override
    public String getUserAgent() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getPlatformName() {

        // Example: brand "acme" and model "X1" give "acme/X1".
        return Build.BRAND + "/" + Build.MODEL;
    }

    @Override
    public void showToast(final String message) {
        // Null or empty messages return before any activity lookup, so no toast is queued.
        if (message == null || message.length() == 0) {
            return;
        }

        final Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity != null && (!activity.isFinishing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message.length() < SHORT_TOAST_THRESHOLD) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @SuppressLint({"WrongConstant", "MissingPermission", "HardwareIds"})
    public String getMacAddress2() {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null) {
            return null;
        }

        // The body runs only when the permission is granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The WifiManager comes from the application context, and getConnectionInfo is checked
            // for null before the address is read.
            WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (manager != null && manager.getConnectionInfo() != null) {
                return manager.getConnectionInfo().getMacAddress();
            }
        }

        return null;
    }

    @SuppressLint({"MissingPermission", "WrongConstant", "HardwareIds"})
    public String getImei() {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null) {
            return null;
        }

        // Same check as getMacAddress2: the manager is queried only when permission is
        // granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // Returns null when the permission is missing or the manager is unavailable, without
            // throwing.
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getDeviceId();
            }
        }

        return null;
    }

    /**
     * 获取设备serial number
     *
     * @return 设备serial number
     */
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    @Override
    public void showDialog(final String title, final String message, final String positiveButtonText,
                                  final String negativeButtonText, final SharePlugin.ShareListener listener) {
        final Activity hostActivity = ((GdxHost) Gdx.app).getActivity();
        if (hostActivity != null && (!hostActivity.isFinishing())) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 再次判断，避免UI线程存在空指针
                    if (hostActivity == null || hostActivity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    // Not cancelable, so the dialog closes only through its buttons and always
                    // ends in one of the listener's methods.
                    builder.setTitle(title).setMessage(message).setCancelable(false);
                    builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            if (GameConfig.logDialogs) {
                                Gdx.app.log(TAG, "confirm dialog yes");
                            }

                            // listener is called without a null check, so callers must pass one.
                            listener.onSuccess();
                        }
                    });
                    // A null negative text leaves a single button, and then onCancel is never
                    // called.
                    if (negativeButtonText != null) {
                        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                if (GameConfig.logDialogs) {
                                    Gdx.app.log(TAG, "confirm dialog no");
                                }

                                listener.onCancel();
                            }
                        });
                    }
                    builder.show();
                }
            });
        }
    }

    @Override
    public void requestPermissions(final int... flags) {

        List<String> list = new ArrayList<>();
        // Maps each code to permissions: 1003 to READ_PHONE_STATE, 1001 to RECORD_AUDIO, 1002 to
        // both external-storage permissions. Unknown codes add nothing, and repeated codes add
        // repeated entries.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == 1003) {
                list.add(android.Manifest.permission.READ_PHONE_STATE);
            } else if (flags[i] == 1001) {
                list.add(Manifest.permission.RECORD_AUDIO);
            } else if (flags[i] == 1002) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        String[] strings = list.toArray(new String[0]);
        // Request code 1000 marks the answer in the activity's permission result callback. When no
        // code was recognized, an empty array is passed.
        ActivityCompat.requestPermissions(((GdxHost) Gdx.app).getActivity(), strings, 1000);
    }

    /**
     * 获取唯一值
     *
     * @return unique id
     */
    public String getAndroidId() {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null) {
            return null;
        }

        // Returns null when no activity is available; otherwise the value is whatever
        // Settings.Secure holds for ANDROID_ID.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private boolean hasPermission(Context context, String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String checkSelfPermissionMethod = "checkSelfPermission";
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod(checkSelfPermissionMethod, String.class);
                int isGranted = (Integer) method.invoke(context, permission);
                if (isGranted != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

}

/*
 * Implements the analytics callback interface and carries private helpers that build a JSON device
 * description. collectDeviceInfo reads a network MAC address from sysfs, then chooses a device
 * identifier, asking hasPermission before it queries the telephony service; its result is a JSON
 * string or null.
 */
package app.analytics.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class UmengTracker implements AnalyticsTracker {
    private static final String TAG = "UmengAnalyticsTracker";

    public UmengTracker(Context context, String appkey, String channel, String channelAlias) {
    }

    @Override
    public void onResume(final Activity activity) {
    }

    @Override
    public void onPageStart(final Activity activity, String pageName) {
    }

    /**
     * Returns a JSON string with "mac" and "device_id" entries; any exception thrown in the body
     * is swallowed and yields null.
     */
    private String collectDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            // 收集网络连接Mac信息
            FileReader fstream = null;
            try {
                // wlan0 is tried first; only when its address file does not exist does the code
                // fall back to eth0, and with neither present mac stays null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = null;
            }

            if (fstream == null) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e) {
                    fstream = null;
                }
            }
            String mac = null;
            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line is read; an IO error while reading leaves mac null.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // org.json removes a key whose value is null, so a missing MAC leaves no "mac" entry
            // in the result.
            json.put("mac", mac);
            // 收集设备IMEI或者DeviceId信息
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            // The telephony ID is requested only when READ_PHONE_STATE is granted; otherwise
            // deviceId stays null and falls through to the fallbacks below.
            if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
            }
            // Fallback order is telephony ID, then MAC, then ANDROID_ID; each later source is used
            // only when the earlier value is null or empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * On API 23 and above, calls Context.checkSelfPermission through reflection and reports false
     * on any lookup or invocation failure; below that, asks PackageManager whether this app's own
     * package holds the permission.
     */
    private boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                int result = (Integer) method.invoke(context, permission);
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return false;
            }
        } else {
            return context.getPackageManager().checkPermission(
                    permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
}

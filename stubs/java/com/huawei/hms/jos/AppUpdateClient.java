/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.HmsStandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Asks the store for a newer version of the app: the stand-in's store has none unless a test sets one above the installed version code. */
public class AppUpdateClient {

    private static final String TAG = "HmsStandIn";
    /** The update check's status when the store has a newer version. */
    public static final int HAS_UPGRADE_INFO = 7;

    private static ApkUpgradeInfo storeUpdate;
    private static ApkUpgradeInfo shownUpdate;

    AppUpdateClient() {
    }

    /** A test's call: the store has this version (null: none). */
    public static synchronized void setStoreUpdate(ApkUpgradeInfo update) {
        storeUpdate = update;
        shownUpdate = null;
    }

    /** The update whose prompt was shown, if any. */
    public static synchronized ApkUpgradeInfo getShownUpdate() {
        return shownUpdate;
    }

    /**
     * Answers the store's version if its version code is above the installed package's, else "no update",
     * on the main looper, as the SDK answers on the main thread.
     */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final ApkUpgradeInfo update;
        synchronized (AppUpdateClient.class) {
            update = storeUpdate != null && storeUpdate.getVersionCode() > installed ? storeUpdate : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent info = new Intent();
                if (update != null) {
                    info.putExtra("status", HAS_UPGRADE_INFO);
                    info.putExtra("updatesdk_update_info", update);
                } else {
                    info.putExtra("status", HmsStandIn.NO_UPGRADE_INFO);
                    info.putExtra("failcause", 0);
                    info.putExtra("failreason", "no upgrade info");
                }
                callback.onUpdateInfo(info);
            }
        });
    }

    /** The store's update prompt: the stand-in notes the update that it shows. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // The SDK shows the store's update dialog. This stub shows nothing: it only logs the
        // update and records it for a test to read.
        Log.i(TAG, "update dialog, version: " + info.getVersion() + ", force: " + forceUpdate);
        synchronized (AppUpdateClient.class) {
            shownUpdate = info;
        }
    }
}

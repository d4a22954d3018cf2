/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.HmsStandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Asks the store for a newer version of the app: the stand-in's store has none. */
public class AppUpdateClient {

    private static final String TAG = "HmsStandIn";

    private ApkUpgradeInfo shownUpdate;

    AppUpdateClient() {
    }

    /** Answers "no update" on the main looper, as the SDK answers on the main thread. */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent info = new Intent();
                info.putExtra("status", HmsStandIn.NO_UPGRADE_INFO);
                info.putExtra("failcause", 0);
                info.putExtra("failreason", "no upgrade info");
                callback.onUpdateInfo(info);
            }
        });
    }

    /** Would show the store's update dialog; the stand-in only notes the update it was given. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i(TAG, "update dialog, force: " + forceUpdate);
        shownUpdate = info;
    }

    public ApkUpgradeInfo getShownUpdate() {
        return shownUpdate;
    }
}

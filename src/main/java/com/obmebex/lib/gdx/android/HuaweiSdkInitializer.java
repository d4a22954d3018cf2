/*
 * Reads the Huawei payment public key from the manifest metadata into HuaweiIAPConstant, then
 * starts two asynchronous Huawei services one after the other: initialising the game apps client
 * and checking for an app update. Both calls return at once. Their results arrive later in
 * listener and callback objects, which only log them, except that an update callback carrying
 * upgrade info opens the update dialog. The update check is issued right after the init request
 * and does not wait for the init task to finish.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.obmebex.lib.payment.handler.HuaweiIAPConstant;

import java.io.Serializable;

public class HuaweiSdkInitializer {
    /**
     * Log tag shared by every message in this class, so all Huawei steps can be filtered together.
     */
    static final String TAG = "ApplicationVariant";
    static final int DEFAULT_STATUS_CODE = 7777;    // 华为框架中未指定返回码时，使用该返回码

    public static void init2(Activity activity) {
        Application application = activity.getApplication();
        try {
            // GET_META_DATA is required; without it the returned ApplicationInfo carries no
            // metaData bundle.
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key stores null. A null metaData bundle throws, the empty catch absorbs
            // it, and publicKey keeps its previous value, so payment code reading it must cope
            // with either.
            HuaweiIAPConstant.publicKey = appInfo.metaData.getString("huawei.public.key");
        } catch (Exception e) {}
        Log.i(TAG, "huawei sdk: init");
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM;
        // Returns a Task right away; the listeners attached below run when the SDK finishes, not
        // during this method.
        Task<Void> initTask = JosApps.getJosAppsClient(activity).init(new AppParams(authParams));
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "huawei sdk: init success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "huawei sdk: init failed, " + e.getMessage());
            }
        });

        Log.i(TAG, "huawei sdk: checkUpdate");
        // Declared final so the anonymous callback can reuse the same client to show the dialog.
        final AppUpdateClient client = JosApps.getAppUpdateClient(application);
        client.checkAppUpdate(application, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent gives no log and no dialog.
                if (intent != null) {
                    // Any of these extras that is absent falls back to DEFAULT_STATUS_CODE, or to
                    // null for the message; these values are only logged.
                    int status = intent.getIntExtra("status", DEFAULT_STATUS_CODE);
                    int rtnCode = intent.getIntExtra("failcause", DEFAULT_STATUS_CODE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // Only an ApkUpgradeInfo payload counts as an available update; a missing or
                    // other-typed extra goes to the log branch.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.i(TAG, "huawei sdk: update app");
                        client.showUpdateDialog(application, (ApkUpgradeInfo)info, false);
                    }
                    else {
                        Log.i(TAG, "huawei sdk: no update, status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                    }
                }
            }

            // This callback and the two store-error callbacks below have empty bodies, so those
            // outcomes produce no log.
            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }
}

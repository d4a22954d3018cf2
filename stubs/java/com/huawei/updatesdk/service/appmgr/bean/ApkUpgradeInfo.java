/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** A version of the app in the store (sent in the update check's "updatesdk_update_info" when it is newer than the installed one). */
public class ApkUpgradeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String version;
    private final int versionCode;

    public ApkUpgradeInfo(String version, int versionCode) {
        this.version = version;
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }
}

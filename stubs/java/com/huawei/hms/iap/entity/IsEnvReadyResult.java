/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.iap.entity;

/** The answer of isEnvReady when IAP can be used (the project reads nothing from it). */
public class IsEnvReadyResult {

    private final int returnCode = 0;

    public int getReturnCode() {
        return returnCode;
    }
}

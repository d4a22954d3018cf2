/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.iap.entity;

/** The cashier's result: return code 0 when paid. */
public class PurchaseResultInfo {

    private final int returnCode;
    private final String errMsg;

    public PurchaseResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

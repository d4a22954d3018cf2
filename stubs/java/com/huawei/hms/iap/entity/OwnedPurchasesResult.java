/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.iap.entity;

import java.util.List;

/** The owned purchases' data (JSON) and their signatures, index by index. */
public class OwnedPurchasesResult {

    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}

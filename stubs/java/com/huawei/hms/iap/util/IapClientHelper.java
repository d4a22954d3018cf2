/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.HmsStandIn;

public final class IapClientHelper {

    private IapClientHelper() {
    }

    /** The return code of an HMS screen's result data; no data means the user left it (cancelled). */
    public static int parseRespCodeFromIntent(Intent data) {
        if (data == null) {
            return HmsStandIn.SIGN_IN_CANCELLED;
        }
        return data.getIntExtra(HmsStandIn.EXTRA_RETURN_CODE, HmsStandIn.SIGN_IN_CANCELLED);
    }
}

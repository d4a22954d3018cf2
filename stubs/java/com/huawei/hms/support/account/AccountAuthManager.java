/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public final class AccountAuthManager {

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    /**
     * Reads the sign-in screen's result data: the account when its return code is 0, otherwise an
     * ApiException with the code (no data: the user left the screen).
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        int code = data == null ? HmsStandIn.SIGN_IN_CANCELLED
                : data.getIntExtra(HmsStandIn.EXTRA_RETURN_CODE, HmsStandIn.SIGN_IN_CANCELLED);
        if (code != 0) {
            return Task.fromException(new ApiException(new Status(code, "sign in failed", null)));
        }
        return Task.fromResult(new AuthAccount(data.getStringExtra(HmsStandIn.EXTRA_UNION_ID),
                data.getStringExtra(HmsStandIn.EXTRA_OPEN_ID), data.getStringExtra(HmsStandIn.EXTRA_DISPLAY_NAME)));
    }
}

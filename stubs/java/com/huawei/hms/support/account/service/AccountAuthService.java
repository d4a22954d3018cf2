/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Signs in to the Huawei ID of the device (HmsStandIn). */
public class AccountAuthService {

    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    /** The signed-in ID without showing anything; fails with an ApiException when no one is. */
    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = HmsStandIn.account();
        if (account == null) {
            return Task.fromException(new ApiException(new Status(HmsStandIn.SIGN_IN_REQUIRED,
                    "sign in required for " + params.getScope(), getSignInIntent())));
        }
        return Task.fromResult(account);
    }

    /** The sign-in screen, to start for a result. */
    public Intent getSignInIntent() {
        return HmsStandIn.signInIntent();
    }
}

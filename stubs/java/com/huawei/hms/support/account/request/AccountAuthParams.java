/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.support.account.request;

/** What a Huawei ID sign-in asks for; the stand-in asks for the ID's union id, open id and name. */
public class AccountAuthParams {

    /** The default request: the ID's profile. */
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams("profile");

    private final String scope;

    AccountAuthParams(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}

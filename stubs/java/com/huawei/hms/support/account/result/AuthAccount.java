/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.support.account.result;

/** A signed-in Huawei ID. */
public class AuthAccount {

    private final String unionId;
    private final String openId;
    private final String displayName;

    public AuthAccount(String unionId, String openId, String displayName) {
        this.unionId = unionId;
        this.openId = openId;
        this.displayName = displayName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }
}

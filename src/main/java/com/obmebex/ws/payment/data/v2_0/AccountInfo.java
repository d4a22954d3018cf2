package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

public class AccountInfo implements Keep {

    // 游客用户信息
    public static final String GUEST_ACCOUNT_ID = "0";

    /**
     * UserInfo keys its account map by these type strings, so a user holds at most one account per
     * type.
     */
    public static final String TELEPHONE = "tel";
    public static final String WECHAT = "wechat";
    public static final String NAMIBOX = "namibox";

    public static final String IOS = "ios";

    // android平台
    public static final String VIVO = "vivo";
    public static final String MI = "mi";
    public static final String HUAWEI = "huawei";

    private final String accountType;

    private final String accountId;

    /**
     * The no-argument form makes a guest account of type TELEPHONE with id "0".
     * UserInfo.getDefaultAccount builds the same pair.
     */
    public AccountInfo() {
        this.accountType = TELEPHONE;
        this.accountId = GUEST_ACCOUNT_ID;
    }
    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public AccountInfo(String accountType, String accountId) {
        this.accountType = accountType;
        this.accountId = accountId;
    }

    /**
     * Same as getAccountId: the id (for a phone account the number) within its type.
     */
    public String getId() {
        return getAccountId();
    }

    /**
     * The account's name as shown and compared at login, which is its id.
     */
    public String getName() {
        return getAccountId();
    }
}

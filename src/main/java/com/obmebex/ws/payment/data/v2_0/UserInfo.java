package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Keep {

    private int userId;

    // 基础信息
    private String displayName;

    // 账户信息
    private Map<String, AccountInfo> accountMap = new HashMap<String, AccountInfo>();

    // 账户资产
    private int coin;

    public UserInfo() {
    }

    /**
     * Accounts are keyed by type, so a later account of the same type replaces an earlier one. A
     * null element throws NullPointerException.
     */
    public UserInfo(int userId, AccountInfo... accounts) {
        this.userId = userId;
        for (AccountInfo account : accounts) {
            accountMap.put(account.getAccountType(), account);
        }
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * This returns the live map itself, so a caller's changes alter this user's accounts.
     */
    public Map<String, AccountInfo> getAccountMap() {
        return accountMap;
    }

    public int getCoin() {
        return coin;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccountMap(Map<String, AccountInfo> accounts) {
        this.accountMap = accounts;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The result is null when no account of that type is present.
     */
    public AccountInfo getAccount(String type) {
        AccountInfo result = this.accountMap.get(type);
        return result;
    }

    public AccountInfo[] getAccounts() {
        AccountInfo[] array = new AccountInfo[0];
        array = this.accountMap.values().toArray(array);
        return array;
    }

    /**
     * With several accounts, the HashMap iteration order picks the one returned, so the choice is
     * not fixed. With none, a guest account is added to the map and returned.
     */
    public AccountInfo getDefaultAccount() {
        for (AccountInfo account : this.accountMap.values()) {
            return account;
        }
        AccountInfo account = new AccountInfo(AccountInfo.TELEPHONE, AccountInfo.GUEST_ACCOUNT_ID);
        this.accountMap.put(account.getAccountType(), account);
        return account;
    }

    /**
     * The account the user is known by, as getDefaultAccount picks it.
     */
    public AccountInfo getAccount() {
        return getDefaultAccount();
    }

    /**
     * The nickname given at login is the display name.
     */
    public void setNickname(String nickname) {
        setDisplayName(nickname);
    }

    /**
     * A copy of the parts the server keeps up to date: display name and coins.
     */
    public UserDetails getDetails() {
        return new UserDetails(displayName, coin);
    }

    /**
     * Takes the display name and coins from details; the user id and accounts are left as they are.
     */
    public void setDetails(UserDetails details) {
        this.displayName = details.displayName;
        this.coin = details.coin;
    }
}

package com.obmebex.lib.gdx.core.account.api;

/**
 * Plain mutable holder for a user's id, phone number and name, filled by
 * UserInfoParser.parseUserInfo. All fields start as null, and the setters store values without
 * checks.
 */
public class UserInfo2 {

    private String userId ;
    private String phoneNumber;
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserName() {
        return userName;
    }


}

/*
 * Turns a top-level JSON user record into either a bare user id or a UserInfo2 holder, returning
 * null when parsing fails.
 */
package com.obmebex.lib.gdx.core.account.api;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 解析用户ID
 */
public class UserInfoParser {

    /**
     * 从接口返回的信息中解析出userid
     */
    public static String parseUserId(String content) {
        try {
            JsonValue jo = new JsonReader().parse(content);
            String userid = jo.getString("userid");
            // An empty userid is treated as absent, so the method returns null rather than an
            // empty string.
            if (userid != null && userid.length() > 0) {
                return userid;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public static UserInfo2 parseUserInfo(String content){
        try {

            JsonValue jo = new JsonReader().parse(content);
            UserInfo2 userInfo= new UserInfo2();
            // userid is required: getString without a default throws when the key is missing, so
            // the whole result becomes null. user_name and phone_number default to null instead.
            userInfo.setUserId(jo.getString("userid"));
            userInfo.setUserName(jo.getString("user_name", null));
            userInfo.setPhoneNumber(jo.getString("phone_number", null));

            return userInfo;

        } catch (Throwable t) {
        }
        return null;
    }
}

/*
 * Result carrying a UserInfo, built either from the fetched user data or from a Throwable cause.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * 表示用户信息已经获取后的事件
 */
public class UserInfoEvent extends Result<UserInfo> {

    public UserInfoEvent(UserInfo data) {
        super(data);
    }

    public UserInfoEvent(Throwable cause) {
        super(cause);
    }

}

/*
 * Login Result built either with a UserInfo or with a Throwable cause; the nested
 * DeviceLimitReachedException is a runtime exception with a fixed device-limit message.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

public class UserLoginEvent extends Result<UserInfo> {

    public UserLoginEvent(UserInfo data) {
        super(data);
    }

    public UserLoginEvent(Throwable cause) {
        super(cause);
    }

    public static class DeviceLimitReachedException extends AppRuntimeException {

        public DeviceLimitReachedException() {
            super("device limit is reached");
        }

    }
}

/*
 * Holds a login outcome as a code, a subCode and an optional message, and turns it into readable
 * text on demand. When no message was stored, getMessage picks a string resource: the success text
 * when code is 0, otherwise a text chosen by subCode.
 */
package com.obmebex.lib.payment.d;

import android.content.res.Resources;

import com.obmebex.lib.payment.R;

import platform.android.app.AppContext;

public class LoginResult {

    public static final int CODE_SUCCESS = 0;

    /**
     * 网络错误
     */
    public static final int CODE_NETWORK_ERROR = 1;

    /**
     * 短信验证码
     */
    public static final int CODE_SMS_ERROR = 2;

    /**
     * 设备数量检测
     */
    public static final int CODE_DEVICE_LIMIT = 3;

    /**
     * Same value as CODE_NETWORK_ERROR, so getMessage treats both alike; no constant has the value
     * 4, which falls to the default text.
     */
    public static final int CODE_NETWORK_FAILURE = 1;

    public static final int CODE_USER_CANCEL = 5;

    public static final int CODE_INVALID_ACCOUNT = 6;


    private int code;

    private int subCode;

    private String message;

    public LoginResult(int code) {
        this.code = code;
    }

    public LoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public LoginResult(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public LoginResult(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        // A null or empty message is not stored, so getMessage falls back to resource text; the
        // two-argument constructor stores whatever it gets, even an empty string.
        if (message != null && !message.isEmpty()) this.message = message;
    }

    public int getSubCode() {
        return this.subCode;
    }

    /**
     * The text is looked up on every call and never cached. Example: code 1 with subCode 3 gives
     * the device-limit text, code 1 with subCode 0 gives an empty string, and code 0 gives the
     * success text whatever the subCode.
     */
    public String getMessage() {
        String message = this.message;
        if (message == null) {
            Resources res = AppContext.getContext().getResources();
            if (this.code == CODE_SUCCESS) {
                message = res.getString(R.string.login_success);
            } else {
                switch (this.subCode) {
                    case CODE_NETWORK_ERROR:
                        message = res.getString(R.string.payment_error_network);
                        break;
                    case CODE_SMS_ERROR:
                        message = res.getString(R.string.login_error_sms);
                        break;
                    case CODE_DEVICE_LIMIT:
                        message = res.getString(R.string.login_error_device_limit);
                        break;
                    case CODE_USER_CANCEL:
                        message = res.getString(R.string.login_error_user_cancel);
                        break;
                    case CODE_INVALID_ACCOUNT:
                        message = res.getString(R.string.login_error_invalid_account);
                        break;
                    case CODE_SUCCESS:
                        message = "";
                        break;
                    default:
                        message = res.getString(R.string.login_error_other);
                        break;
                }
            }
        }
        return message;
    }

    public int getCode() {
        return this.code;
    }

}

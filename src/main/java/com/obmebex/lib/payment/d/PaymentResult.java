/*
 * Holds a payment outcome as a code, a subCode and an optional message. PaymentCallback.onResult
 * routes on code alone. When no message was stored, getMessage builds text from subCode. The
 * constants below serve as values for both fields.
 */
package com.obmebex.lib.payment.d;

import android.content.res.Resources;

import com.obmebex.lib.payment.R;

import platform.android.app.AppContext;

public class PaymentResult {

    public static final int CODE_NONE = 0;

    /**
     * 网络错误
     */
    public static final int CODE_NETWORK = 1;

    /**
     * Equal to CODE_NETWORK, so results built with either cannot be told apart.
     */
    public static final int CODE_NETWORK_ALT = 1;

    /**
     * 服务器验证错误
     */
    public static final int CODE_SERVER_VALIDATION = 2;

    /**
     * 支付失败
     */
    public static final int CODE_PAYMENT = 3;

    /**
     * 商品不可用
     */
    public static final int CODE_PRODUCT_UNAVAILABLE = 4;

    /**
     * 用户取消支付
     */
    public static final int CODE_USER_CANCEL_PAYMENT = 5;

    /**
     * 未认证
     */
    public static final int CODE_NOT_AUTHORIZED = 6;

    /**
     * 服务不可用
     */
    public static final int CODE_SERVICE_UNAVAILABLE = 7;

    /**
     * 封禁
     */
    public static final int CODE_BAN = 8;

    /**
     * 参数错误
     */
    public static final int CODE_PARAMETER = 9;

    /**
     * Compared with CODE_NONE by PaymentCallback.onResult to choose success or failure.
     */
    private int code;

    private int subCode;

    private String message;

    /**
     * Leaves subCode at 0 and message null, so getMessage returns an empty string.
     */
    public PaymentResult(int code) {
        this.code = code;
    }

    public PaymentResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public PaymentResult(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public PaymentResult(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        // Null or empty text is dropped so resource text is used instead; the two-argument
        // constructor keeps even an empty string.
        if (message != null && !message.isEmpty()) this.message = message;
    }

    public int getSubCode() {
        return this.subCode;
    }

    /**
     * Unlike LoginResult, the text depends only on subCode, not on code. A subCode of 0 yields an
     * empty string even for a failed code, and resources are read only when subCode is nonzero.
     * Example: subCode 5 gives the user-cancel text, and subCode 12 gives the generic text.
     * Nothing is cached.
     */
    public String getMessage() {
        String message = this.message;
        if (message == null) {
            if (subCode == CODE_NONE) {
                message = "";
            } else {
                // AppContext.getContext() must return a usable context at this point, since
                // resources are read from it.
                Resources res = AppContext.getContext().getResources();
                switch (this.subCode) {
                    case CODE_NETWORK:
                        message = res.getString(R.string.login_error_network);
                        break;
                    case CODE_SERVER_VALIDATION:
                        message = res.getString(R.string.payment_error_server_validation);
                        break;
                    case CODE_PAYMENT:
                        message = res.getString(R.string.payment_error_payment);
                        break;
                    case CODE_PRODUCT_UNAVAILABLE:
                        message = res.getString(R.string.payment_error_product_unavailable);
                        break;
                    case CODE_USER_CANCEL_PAYMENT:
                        message = res.getString(R.string.payment_error_user_cancel_payment);
                        break;
                    case CODE_NOT_AUTHORIZED:
                        message = res.getString(R.string.payment_error_not_authorized);
                        break;
                    case CODE_SERVICE_UNAVAILABLE:
                        message = res.getString(R.string.payment_error_service_unavailable);
                        break;
                    case CODE_BAN:
                        message = res.getString(R.string.payment_error_ban);
                        break;
                    case CODE_PARAMETER:
                        message = res.getString(R.string.payment_error_parameter);
                        break;
                    default:
                        message = res.getString(R.string.payment_error_other);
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

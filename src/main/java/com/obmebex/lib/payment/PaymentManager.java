/*
 * Keeps one shared PaymentManager that holds the state of a purchase and the result callback. The
 * state is product id, order id, sign, token, app id and a flag. pay and login send the work to an
 * IAPHandler. The handler class is picked from a channel string and created by reflection, and
 * both methods fix the channel to CHANNEL_HUAWEI. If that class cannot be loaded, nothing happens.
 * Outcomes come back through PaymentCallback, whose onResult splits them into success or failure
 * by code.
 */
package com.obmebex.lib.payment;

import android.app.Activity;

import com.obmebex.lib.payment.d.LoginResult;
import com.obmebex.lib.payment.d.PaymentResult;

public class PaymentManager {

    /**
     * Channel keys accepted by createHandler; each maps to one handler class name there, and any
     * other string maps to none.
     */
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_HUAWEI = "huaweipay";
    public static final String CHANNEL_NAMIBOX = "namiboxpay";
    public static final String CHANNEL_OPPO = "oppopay";
    public static final String CHANNEL_VIVO = "vivopay";
    public static final String CHANNEL_TV = "tvpay";
    public static final String CHANNEL_MITV = "mitvpay";
    public static final String CHANNEL_HUANTV = "huantvpay";
    public static final String CHANNEL_DANGBEI = "dangbeitvpay";
    public static final String CHANNEL_MIPAY = "mipay";
    public static final String CHANNEL_HUAWEITV = "huaweitvpay";
    public static final String CHANNEL_HISENSE = "hisensetvpay";

    /**
     * Public and mutable: getInstance creates it only while it is null, and afterwards returns
     * whatever object is stored here.
     */
    public static PaymentManager instance;
    private String productId;
    private String orderId;
    private String token;
    private String appId;
    private PaymentCallback callback;

    /**
     * One flag behind two setters: setLoggedIn and setDebugMode both write it, and isLoggedIn
     * reads it.
     */
    private boolean loggedIn;

    private String sign;

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }

        return instance;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    /**
     * A new handler is built on every call; if the class is absent or cannot be created, nothing
     * runs and the callback is not reached from here.
     */
    public void pay(Activity activity) {
        IAPHandler handler = createHandler(activity, CHANNEL_HUAWEI);
        if (handler != null) {
            handler.pay(activity);
        }
    }

    public String getProductId() {
        return productId;
    }

    public PaymentCallback getCallback() {
        return callback;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void login(Activity activity) {
        // Each createHandler call makes a new object, so the handler that receives init is a
        // second instance, not the one checked for null.
        if (createHandler(activity, CHANNEL_HUAWEI) != null) {
            createHandler(activity, CHANNEL_HUAWEI).init(activity);
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * 设置是否用金币抵扣(付款界面的折扣开关): 与 setLoggedIn 是同一个标志, 付款列表据此显示金币价,
     * 下单时它作为 useCoin 传给服务器
     */
    public void setDebugMode(boolean useCoin) {
        setLoggedIn(useCoin);
    }

    public interface LoginCallback {
        void onLoginSuccess(LoginResult result);

        void onLoginFailure(LoginResult result);
    }


    /**
     * Maps the channel string to a fully qualified class name, loads that class and calls its
     * no-argument constructor. Every Throwable is caught, and the cast sits inside the try, so
     * null comes back in these cases: an unknown channel, a missing class, a failing constructor,
     * or a class that is not an IAPHandler. channel must not be null, because equals is called on
     * it. Example: "mipay" selects MipayIAPHandler, while "MIPAY" matches nothing because equals
     * is case-sensitive.
     */
    public IAPHandler createHandler(Activity activity, String channel) {
        String className = null;

        if (channel.equals(CHANNEL_ALIPAY)) {
            className = "com.obmebex.lib.payment.handler.AlipayIAPHandler";
        } else if (channel.equals(CHANNEL_HUAWEI)) {
            className = "com.obmebex.lib.payment.handler.HuaweiIAPHandler";
        } else if (channel.equals(CHANNEL_NAMIBOX)) {
            className = "com.obmebex.lib.payment.handler.NamiboxIAPHandler";
        } else if (channel.equals(CHANNEL_OPPO)) {
            className = "com.obmebex.lib.payment.handler.OppopayIAPHandler";
        } else if (channel.equals(CHANNEL_VIVO)) {
            className = "com.obmebex.lib.payment.handler.VivopayIAPHandler";
        } else if (channel.equals(CHANNEL_TV)) {
            className = "com.obmebex.lib.payment.handler.TvIAPHandler";
        } else if (channel.equals(CHANNEL_MITV)) {
            className = "com.obmebex.lib.payment.handler.MitvIAPHandler";
        } else if (channel.equals(CHANNEL_HUANTV)) {
            className = "com.obmebex.lib.payment.handler.HuantvIAPHandler";
        } else if (channel.equals(CHANNEL_DANGBEI)) {
            className = "com.obmebex.lib.payment.handler.DangbeitvIAPHandler";
        } else if (channel.equals(CHANNEL_MIPAY)) {
            className = "com.obmebex.lib.payment.handler.MipayIAPHandler";
        } else if (channel.equals(CHANNEL_HUAWEITV)) {
            className = "com.obmebex.lib.payment.handler.HuaweitvIAPHandler";
        } else if (channel.equals(CHANNEL_HISENSE)) {
            className = "com.obmebex.lib.payment.handler.HisensetvIAPHandler";
        }

        if (className != null) {
            try {
                Class<?> handlerClass = Class.forName(className);
                return (IAPHandler) handlerClass.newInstance();
            } catch (Throwable e) {
                // Handler not available for this build; fall through to null.
            }
        }

        return null;
    }

    /**
     * Subclasses implement the two abstract methods, and the concrete onResult variants choose
     * which of them runs.
     */
    public static abstract class PaymentCallback {
        public abstract void onPaymentResult(Activity context, PaymentResult data);

        public abstract void onPaymentFailed(PaymentResult data);

        /**
         * 报告结果: code 为 0 时是支付结果(onPaymentResult), 否则是失败(onPaymentFailed)
         */
        public void onResult(PaymentResult data) {
            // Passes a null Activity, so onPaymentResult then receives null as its context.
            onResult(null, data);
        }

        /**
         * 同 onResult(PaymentResult), context 为结果所在的支付界面, 可为 null
         */
        public void onResult(Activity context, PaymentResult data) {
            // Only getCode decides the branch, and subCode and message are ignored; a result with
            // code 0 and subCode 5 still goes to onPaymentResult. data must be non-null.
            if (data.getCode() == PaymentResult.CODE_NONE) {
                onPaymentResult(context, data);
            } else {
                onPaymentFailed(data);
            }
        }

        /**
         * 订单已校验为已购买
         */
        public void onPaymentSucceeded(Activity context, PaymentResult data) {
            // Forwards unchanged, so a result with a nonzero code still ends in onPaymentFailed.
            onResult(context, data);
        }
    }
}

package com.obmebex.lib.payment;

import android.app.Activity;

import com.obmebex.lib.payment.d.LoginResult;
import com.obmebex.lib.payment.d.PaymentResult;

/**
 * Process-wide holder for the current order state (product, order id, token, sign, app id, login
 * flag) plus the result callback that handlers read back.
 */
public class PaymentManager {

    /**
     * Channel keys accepted by createHandler; each maps to one handler class name.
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

    public static PaymentManager instance;
    private String productId;
    private String orderId;
    private String token;
    private String appId;
    private PaymentCallback callback;

    private boolean loggedIn;

    private String sign;

    private PaymentManager() {
    }

    /**
     * Lazily creates the single instance on first call; later calls return the same object, so the
     * order state is shared by all callers.
     */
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
     * Uses the Huawei channel handler. Does nothing when that handler class cannot be loaded.
     */
    public void init(Activity activity) {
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

    /**
     * Looks the Huawei handler up twice; each lookup builds a separate instance, so the null check
     * and the call act on different objects.
     */
    public void pay(Activity activity) {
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

    public interface LoginCallback {
        void onLoginSuccess(LoginResult result);

        void onLoginFailure(LoginResult result);
    }


    /**
     * Requires a non-null channel, since channel.equals is called on it. An unknown channel, a
     * missing class, or any failure while instantiating returns null. Each call returns a new
     * handler instance.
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
                // The handler class is loaded by name and needs a public no-argument constructor
                // for newInstance to succeed.
                Class<?> handlerClass = Class.forName(className);
                return (IAPHandler) handlerClass.newInstance();
            } catch (Throwable e) {
                // Handler not available for this build; fall through to null.
            }
        }

        return null;
    }

    public interface PaymentCallback {
        void onPaymentResult(Activity context, PaymentResult data);

        void onPaymentFailed(PaymentResult data);
    }
}

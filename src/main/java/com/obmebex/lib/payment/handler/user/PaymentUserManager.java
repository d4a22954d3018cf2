/*
 * Keeps one lazily created manager that holds the last SMS code from the server and the pending
 * pre-payment login callback. sendSmsCode asks the user API for a code, moves the result onto the
 * UI thread, and stores it only if it is six digits, so isSmsCodeMatch can later compare what the
 * user typed. startLogin stores the caller's LoginCallback and then either fires it at once when a
 * user is logged in or opens the login screen, which fetches the callback again through
 * getLoginCallback after sign-in. loginWithOpenId signs a user in, first logging out a different
 * current user, and reports results through a UI-thread wrapper.
 */
package com.obmebex.lib.payment.handler.user;

import android.app.Activity;
import android.text.TextUtils;

import app.plugin.PaymentService;
import app.plugin.ServiceLocator;

import rest.client.ResponseCallback;
import payment.client.api.core.UserApi;

import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.d.LoginResult;
import com.obmebex.lib.payment.handler.UiThread;
import com.obmebex.lib.payment.view.login.PaymentLoginFragment;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

public class PaymentUserManager {

    public static final String TAG = "PaymentUserManager";
    /**
     * getInstance creates this on first use and then reuses it, so smsCode and loginCallback are
     * shared by every caller in the process.
     */
    public static PaymentUserManager instance;
    /**
     * Code returned by the last successful requestSmsCode; it is set to null on any failure, so
     * isSmsCodeMatch fails until a new code arrives.
     */
    private String smsCode;
    /**
     * Set by startLogin and read back by login screens through getLoginCallback; each startLogin
     * call replaces the previous callback.
     */
    private LoginCallback loginCallback;

    /**
     * Failure detail used when loginWithOpenId gets a null userId; other failures use 1, or 3 for
     * a device limit.
     */
    public static final int DEFAULT_ERROR_CODE = 6;

    /**
     * 判断字符串是否过长
     */
    public static boolean isValidLength(String src) {
        // Returns true when the text is over 100 characters: 101 characters gives true, and
        // exactly 100 gives false.
        return src.length() > 100;
    }

    /**
     * 判断是否数字
     */
    public static boolean isNumeric(String str) {
        try {
            // Any text that parses as an int counts, including a leading minus sign; a value
            // beyond int range such as 2147483648, an empty string or null throws
            // NumberFormatException and yields false.
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        // matches() must cover the whole string, so only 11 digits starting with 1 pass; 10
        // digits, or a leading 2, fail.
        return phone.matches("[1]\\d{10}");
    }

    public static PaymentUserManager getInstance() {
        if (instance == null) {
            instance = new PaymentUserManager();
        }
        return instance;
    }

    /**
     * 获取短信验证码
     */
    public void sendSmsCode(String phone, PaymentLoginFragment contract) {
        ServiceLocator.cacheService.get(UserApi.class).requestSmsCode(phone, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // 接口回调在网络线程上到达, 登录界面(计时器、视图)只能在界面线程上更新
                if (!UiThread.isCurrent()) {
                    UiThread.run(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(response);
                        }
                    });
                    return;
                }
                // Runs on the UI thread after the repost above; the result is dropped if the
                // fragment has left its activity or the activity is finishing, so no view is
                // touched after teardown.
                if (contract == null || !contract.isAdded() || contract.getActivity() == null || contract.getActivity().isFinishing()) {
                    return;
                }

                // The response body is itself the code: six digits are stored and start the resend
                // countdown, and anything else is shown to the user as error text.
                if (isValidSmsCode(response)) {
                    smsCode = response;
                    contract.startCountDown();
                } else {
                    smsCode = null;
                    contract.onSmsCodeError(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!UiThread.isCurrent()) {
                    UiThread.run(new Runnable() {
                        @Override
                        public void run() {
                            onError(throwable);
                        }
                    });
                    return;
                }
                if (contract == null || !contract.isAdded() || contract.getActivity() == null || contract.getActivity().isFinishing()) {
                    return;
                }

                // Clearing the stored code means an earlier code no longer matches after a failed
                // resend.
                smsCode = null;
                contract.onSmsCodeError(contract.getResources().getString(R.string.get_sms_code_failure));
            }
        });
    }

    public String getUserId() {
        return String.valueOf(ServiceLocator.users.getUser().getUserId());
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public String getUserIdText() {
        // Returns the user's level from the users service as text, not the user id.
        return String.valueOf(ServiceLocator.users.getLevel());
    }

    public static boolean isValidSmsCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // Requires exactly six digits: 012345 passes, while 12345 and 1234567 fail.
        return code.matches("\\d{6}");
    }

    public boolean isSmsCodeMatch(String code) {
        return smsCode != null && smsCode.equals(code);
    }

    /**
     * 获取accessToken
     */
    public String getAccessToken() {
        // Account id of the current user; loginWithOpenId compares incoming ids to it to decide
        // whether the same user is already signed in.
        return ServiceLocator.users.getUser().getAccount().getAccountId();
    }

    /**
     * 开始准备登录
     */
    public void startLogin(Activity activity, LoginCallback callback) {
        // Both branches store the callback first. When a user is already logged in, the callback
        // fires immediately with a null activity; otherwise PaymentManager opens the login screen,
        // and that screen invokes the stored callback after a successful sign-in.
        if (ServiceLocator.users.isLoggedIn()) {
            loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onLoginRequired(null);
            }
        } else {
            loginCallback = callback;
            PaymentManager.getInstance().login(activity);
        }
    }

    public void loginWithId(final String userId, final String changedNickName, final String userChannel, final PaymentManager.LoginCallback listener) {
        // Same as loginWithOpenId, with no open id.
        loginWithOpenId(userId, changedNickName, userChannel, null, listener);
    }

    public void loginWithOpenId(final String userId, final String changedNickName, final String userChannel, final String userOpenId, final PaymentManager.LoginCallback callback) {
        // 登录结果由登录界面显示, 而用户接口的回调在网络线程上到达
        final PaymentManager.LoginCallback listener = onUiThread(callback);
        if (userId == null) {
            if (listener != null) {
                listener.onLoginFailure(new LoginResult(1, DEFAULT_ERROR_CODE));
            }
            return;
        }

        // A logged-in user with the same account id succeeds at once; a different user is logged
        // out, and then the whole method runs again with the same arguments.
        if (ServiceLocator.users.isLoggedIn()) {
            if (userId.equals(PaymentUserManager.getInstance().getAccessToken())) {
                if (listener != null) {
                    listener.onLoginSuccess(new LoginResult(0));
                }
            } else {
                ServiceLocator.users.logout(new PaymentService.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        loginWithOpenId(userId, changedNickName, userChannel, userOpenId, listener);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (listener != null) {
                            listener.onLoginFailure(new LoginResult(1, 1));
                        }
                    }
                });
            }
        } else {
            ServiceLocator.users.loginWithCode(userId, userChannel, changedNickName, userOpenId, new PaymentService.UserCallback() {
                @Override
                public void onUserLoaded(UserInfo userInfo) {
                    if (listener != null) {
                        listener.onLoginSuccess(new LoginResult(0));
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) {
                        // Device-limit rejections report detail 3 so the screen can tell them
                        // apart from general failures, which report 1.
                        if (throwable instanceof UserLoginEvent.DeviceLimitReachedException) {
                            listener.onLoginFailure(new LoginResult(1, 3));
                        } else {
                            listener.onLoginFailure(new LoginResult(1, 1));
                        }
                    }
                }
            });
        }
    }

    /**
     * 把登录结果转到界面线程上回调; 已在界面线程上时直接回调
     */
    private static PaymentManager.LoginCallback onUiThread(final PaymentManager.LoginCallback listener) {
        // Returning null keeps the callers' null checks working when no listener was given.
        if (listener == null) {
            return null;
        }
        return new PaymentManager.LoginCallback() {
            @Override
            public void onLoginSuccess(final LoginResult result) {
                UiThread.run(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoginSuccess(result);
                    }
                });
            }

            @Override
            public void onLoginFailure(final LoginResult result) {
                UiThread.run(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoginFailure(result);
                    }
                });
            }
        };
    }

    /**
     * 付款前的登录回调. onLoginRequired 在登录条件满足(已登录, 或登录界面登录成功)后调用, 继续付款流程;
     * activity 为登录所在的界面, 已登录时为 null.
     */
    public interface LoginCallback {
        void onLoginRequired(Activity activity);
        void onLoggedIn();
    }
}

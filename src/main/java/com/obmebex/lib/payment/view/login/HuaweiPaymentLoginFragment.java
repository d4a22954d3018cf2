/*
 * Adds Huawei account sign-in to the payment login screen. Clicking the Huawei button shows a
 * loading message and tries a silent sign-in; on success the account's union id, display name and
 * open id go to PaymentUserManager.loginWithOpenId with the channel "huawei". If silent sign-in
 * fails, ensureHuaweiServices checks the network and a storage load, and for an ApiException the
 * interactive sign-in screen is launched, with its result returning through onActivityResult.
 * After a server login succeeds, the callback stored by startLogin is invoked with this activity
 * so the payment flow continues. Each asynchronous callback returns early unless isActivityAlive()
 * holds.
 */
package com.obmebex.lib.payment.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.d.LoginResult;
import com.obmebex.lib.payment.handler.UiThread;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import platform.android.app.AppContext;

public class HuaweiPaymentLoginFragment extends PaymentLoginFragment {

    static final String LOG_TAG = "HuaweiPaymentLoginFrag";
    /**
     * Request code that ties the sign-in result in onActivityResult to the intent started in
     * signInWithHuawei.
     */
    private static final int REQUEST_SIGN_IN = 1000;

    private void signInWithHuawei() {
        // 获取授权参数
        AccountAuthParams authParams =
                new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();

        // 获取授权服务
        final AccountAuthService service = AccountAuthManager.getService(getActivity(), authParams);
        // Tries sign-in without showing any screen first; the failure listener then chooses
        // between the interactive sign-in screen and an error tip.
        Task<AuthAccount> signInTask = service.silentSignIn();
        signInTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount result) {
                if (!isActivityAlive()) {
                    return;
                }

                onAccountReceived(result);
            }
        });
        signInTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(final Exception e) {
                if (!isActivityAlive()) {
                    return;
                }

                // Before offering interactive sign-in, confirm network and storage access; only an
                // ApiException leads to the sign-in screen, and other exceptions show their
                // message.
                ensureHuaweiServices(new SignInCheckCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        if (e instanceof ApiException) {
                            Intent intent = service.getSignInIntent();
                            startActivityForResult(intent, REQUEST_SIGN_IN);
                        } else {
                            dismissLoading();
                            showTip(e.getMessage());
                        }
                    }

                    @Override
                    public void onHmsUnavailable() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        dismissLoading();
                        // Either failure of the check is shown as a network error.
                        showTip(getString(R.string.login_error_network));
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isActivityAlive()) {
            return;
        }

        // Other request codes are left to the parent's handling in super.onActivityResult.
        if (requestCode == REQUEST_SIGN_IN) {
            // 授权登录，实现解析帐号信息
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);

            if (authAccountTask.isSuccessful()) {
                // 登录成功。
                onAccountReceived(authAccountTask.getResult());
            } else {
                // Status 2012 is shown with the user-cancel message; every other status gets a
                // fixed text about updating the HMS Core service.
                int statusCode = ((ApiException) authAccountTask.getException()).getStatusCode();
                // 登录失败
                Log.e(LOG_TAG, "sign in failed : " + ((ApiException) authAccountTask.getException()).getStatusCode());
                dismissLoading();
                if (statusCode == 2012) {
                    showTip(getString(R.string.login_error_user_cancel));
                } else {
                    showTip("请等待华为 HMS Core 服务更新后再登录");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            // super.onCreateView inflates the shared login layout; this subclass only makes the
            // Huawei panel and button visible and wires up the click.
            view.findViewById(R.id.panel_huawei_login).setVisibility(View.VISIBLE);
            FrameLayout loginBtn = (FrameLayout) view.findViewById(R.id.btn_login_huawei);
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading(getString(R.string.login_in_progress));
                    signInWithHuawei();
                }
            });
        }

        return view;
    }

    private void onAccountReceived(AuthAccount account) {
        // 登录成功， 获取授权帐号信息。
        loginToServer(account.getUnionId(), account.getDisplayName(), account.getOpenId());
    }

    private void loginToServer(String userId, String userName, String openId) {
        showLoading(getActivity().getResources().getString(R.string.login_in_progress));

        // loginWithOpenId delivers these callbacks through its UI-thread wrapper, so views can be
        // updated directly here.
        PaymentUserManager.getInstance().loginWithOpenId(userId, userName, "huawei", openId, new PaymentManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                if (!isActivityAlive()) {
                    return;
                }

                showTip(loginResult.getMessage());
                dismissLoading();

                // Resumes the flow begun by PaymentUserManager.startLogin, passing this activity
                // so the payment can continue from the login screen.
                PaymentUserManager.getInstance().getLoginCallback().onLoginRequired(getActivity());
            }

            @Override
            public void onLoginFailure(LoginResult loginResult) {
                if (!isActivityAlive()) {
                    return;
                }

                dismissLoading();
                showTip(loginResult.getMessage());
            }
        });
    }

    private void ensureHuaweiServices(final SignInCheckCallback callback) {
        // A missing network and a failed storage load both report onHmsUnavailable; only a
        // successful load reports onSuccess.
        if (AppContext.isNetworkAvailable()) {
            ServiceLocator.storage.load(new CompletionListener() {
                @Override
                public void onError(Throwable throwable) {
                    // 商品接口的回调在网络线程上到达, 登录界面只在界面线程上操作
                    if (!UiThread.isCurrent()) {
                        UiThread.run(new Runnable() {
                            @Override
                            public void run() {
                                onError(throwable);
                            }
                        });
                        return;
                    }
                    if (callback != null) {
                        callback.onHmsUnavailable();
                    }
                }

                @Override
                public void onSuccess() {
                    // Re-posting this same method means the second call passes the thread check
                    // and reaches the callback.
                    if (!UiThread.isCurrent()) {
                        UiThread.run(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess();
                            }
                        });
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onHmsUnavailable();
            }
        }
    }

    /**
     * Result of ensureHuaweiServices, delivered on the UI thread when the storage load ran; when
     * there is no network it is called directly on the caller's thread.
     */
    public interface SignInCheckCallback {
        void onSuccess();
        void onHmsUnavailable();
    }
}

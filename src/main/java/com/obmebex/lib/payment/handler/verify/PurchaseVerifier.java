/*
 * Base for purchase verification: startVerify shows a verifying message, resets the retry counter
 * and polls the storage service until it reports the current product and order as purchased. Each
 * failed load or not-yet-purchased result counts against one shared counter and starts another
 * load at once, up to MAX_RETRIES loads in total. Progress is shown through loadingDialog when it
 * is set, otherwise through the share plugin when a libGDX application is running, and the final
 * outcome goes to PaymentManager's payment callback.
 */
package com.obmebex.lib.payment.handler.verify;

import android.app.Activity;

import app.plugin.PluginFactory;
import app.plugin.ServiceLocator;
import app.task.CompletionListener;

import com.badlogic.gdx.Gdx;
import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.d.PaymentResult;

import platform.android.app.AppContext;
import platform.android.net.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class PurchaseVerifier {

    /**
     * Total number of loads per verification: retryCount runs from 0 to 9, and the tenth failure
     * raises it to 10, which ends the polling.
     */
    static final int MAX_RETRIES = 10;
    private int retryCount;
    protected BaseActivity loadingDialog;

    protected boolean isSdkReady() {
        // The null check makes this return false, rather than throw, when no users service is set.
        return ServiceLocator.users != null && ServiceLocator.users.isLoggedIn();
    }

    public void showStartingPurchase() {
        if (loadingDialog != null) {
            loadingDialog.showLoading(AppContext.getContext().getResources().getString(R.string.starting_purchase));
        } else if (Gdx.app != null) {
            PluginFactory.getSharePlugin().trackPage(AppContext.getContext().getResources().getString(R.string.starting_purchase));
        }
    }

    public void showVerifyingPurchase() {
        if (loadingDialog != null) {
            loadingDialog.showLoading(AppContext.getContext().getResources().getString(R.string.verifying_purchase));
        } else if (Gdx.app != null) {
            PluginFactory.getSharePlugin().trackPage(AppContext.getContext().getResources().getString(R.string.verifying_purchase));
        }
    }

    private void checkPurchaseResult(final Activity activity) {
        ServiceLocator.storage.load(new CompletionListener() {
            @Override
            public void onError(Throwable throwable) {
                // Load errors and not-purchased results share retryCount, so 4 errors followed by
                // 6 misses also end the run.
                retryCount++;
                if (retryCount < MAX_RETRIES) {
                    checkPurchaseResult(activity);
                } else {
                    hideLoading();

                    if (PaymentManager.getInstance().getCallback() != null) {
                        // Detail 1 means the last attempt failed to load; detail 2 below means
                        // loading worked but no purchase was found.
                        PaymentManager.getInstance().getCallback().onPaymentFailed(new PaymentResult(1, 1));
                    }
                }
            }

            @Override
            public void onSuccess() {
                // A successful load still needs the current product id and order id to be recorded
                // as purchased before success is reported.
                if (ServiceLocator.storage.isPurchased(PaymentManager.getInstance().getProductId(), PaymentManager.getInstance().getOrderId())) {
                    hideLoading();

                    if (PaymentManager.getInstance().getCallback() != null) {
                        PaymentManager.getInstance().getCallback().onPaymentSucceeded(activity, new PaymentResult(0));
                    }
                } else {
                    retryCount++;
                    if (retryCount < MAX_RETRIES) {
                        checkPurchaseResult(activity);
                    } else {
                        hideLoading();

                        if (PaymentManager.getInstance().getCallback() != null) {
                            PaymentManager.getInstance().getCallback().onPaymentFailed(new PaymentResult(1, 2));
                        }
                    }
                }
            }
        });
    }

    public Map<String, String> buildPaymentParams() {
        // Values are read from PaymentManager at call time, so the map reflects whatever product,
        // order and token are current then; use_coin carries the login state as true or false.
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", PaymentManager.getInstance().getAppId());
        map.put("module_id", PaymentManager.getInstance().getProductId());
        map.put("product_id", PaymentManager.getInstance().getOrderId());
        map.put("channel", PaymentManager.getInstance().getToken());
        map.put("use_coin", String.valueOf(PaymentManager.getInstance().isLoggedIn()));
        map.put("device_ip", NetworkUtil.getIpAddress());
        return map;
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        } else if (Gdx.app != null) {
            PluginFactory.getSharePlugin().dismissDialog();
        }
    }

    /**
     * 开始验证
     */
    public void startVerify(Activity activity) {
        showVerifyingPurchase();
        // The reset must come before the first check, otherwise a second verification would start
        // from the previous run's count.
        retryCount = 0;
        checkPurchaseResult(activity);
    }

    public abstract void onFinish();
}

/*
 * Runs payment and login flows through the PaymentManager and PaymentUserManager singletons and
 * reports how they end. startPayment stores the app id and token and installs the result callback
 * that track and login later read back from PaymentManager. Without it, their null checks skip the
 * callback and only the event bus hears the outcome. track and login both start a user login, load
 * ServiceLocator.storage once login is required, and turn what was loaded into a PaymentResult:
 * code 0 for results and 1 for load failures. The callback shows results as toasts and returns the
 * current game to its previous game.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.app.Activity;
import android.widget.Toast;

import app.plugin.ServiceLocator;
import app.plugin.base.BaseIapProductPlugin;
import app.storage.FileCache;
import app.task.CompletionListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.event.object.NotifyEvent;
import com.obmebex.gdx.event.object.SimpleEvent;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.lib.analytics.AnalyticsHub;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.PaymentMessages;
import com.obmebex.lib.gdx.android.R;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.d.PaymentResult;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import device.android.util.DeviceUtils;

public class PaymentPlugin extends PluginBase {

    /**
     * Puts a yen sign and a space before the price, so "12" becomes "¥ 12".
     */
    private String formatPrice(String price) {
        return "¥ " + price;
    }

    /**
     * The payment app id is stored as PaymentManager's product id, not its app id, which
     * startPayment fills from iapPath.
     */
    private void setPaymentAppId(String paymentAppId) {
        PaymentManager.getInstance().setProductId(paymentAppId);
    }

    /**
     * The callback action is stored as PaymentManager's order id.
     */
    private void setCallbackAction(String callbackAction) {
        PaymentManager.getInstance().setOrderId(callbackAction);
    }

    @Override
    public void startPayment(final String iapPath, String apiUrl, FileCache fileCache) {

        PaymentManager.getInstance().setAppId(iapPath);
        PaymentManager.getInstance().setToken(apiUrl);

        PaymentManager.getInstance().setCallback(new PaymentManager.PaymentCallback() {
            @Override
            public void onPaymentResult(Activity activity, PaymentResult result) {

                // With no game host there is no activity for toasts or navigation, so the result
                // is dropped.
                if (Gdx.app == null) return;

                Activity androidActivity = ((GdxHost)Gdx.app).getActivity();

                String message;
                // A null or empty message falls back to the already_pay_for_product string
                // resource.
                if (result.getMessage() != null && !result.getMessage().equals("")) {
                    message = result.getMessage();
                } else {
                    message = DeviceUtils.getContext()
                            .getResources().getString(R.string.already_pay_for_product);
                }

                // No toast is shown while the host activity is finishing, or when the message has
                // the same content as DO_NOT_SHOW_MESSAGE, as login sends for more than one
                // module. The text is copied into a final local so the Runnable can capture it.
                if (!androidActivity.isFinishing() && !message.equals(DO_NOT_SHOW_MESSAGE)) {
                    final String text = message;
                    androidActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(DeviceUtils.getContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // The activity passed in is closed only if it is a separate screen. The game host,
                // a BaseGdxAndroidActivity, has to stay open. The fade animations come from the
                // payment library's resources.
                if (activity != null && !activity.isFinishing() && !(activity instanceof BaseGdxAndroidActivity)) {
                    activity.finish();
                    activity.overridePendingTransition(com.obmebex.lib.payment.R.anim.activity_fade_in,
                            com.obmebex.lib.payment.R.anim.activity_fade_out);
                }

                // Both checks guard against a missing launcher and against no running game before
                // the game is sent back.
                if (GameLauncher.getInstance() != null
                        && GameLauncher.getInstance().getCurrentGame() != null) {
                    GameLauncher.getInstance().getCurrentGame().returnToPreviousGame();
                }

            }

            @Override
            public void onPaymentFailed(PaymentResult result) {
                // A failure shows result.getMessage() as it is, with no fallback text. It neither
                // finishes an activity nor returns the game.
                if (Gdx.app == null) return;

                Activity androidActivity = ((GdxHost)Gdx.app).getActivity();
                if (!androidActivity.isFinishing()) {
                     androidActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(DeviceUtils.getContext(), result.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void track(final String paymentAppId, final String callbackAction, final boolean enableDebugMode) {
        setPaymentAppId(paymentAppId);
        setCallbackAction(callbackAction);
        setDebugMode(enableDebugMode);

        // The sign is read from the WECHAT_APP_ID value, so it must have been set with putValue
        // before track; otherwise getValue gives null.
        PaymentManager.getInstance().setSign(getValue(WECHAT_APP_ID));
        // Gdx.app is cast without a null check, so a running game host is a precondition.
        PaymentUserManager.getInstance().startLogin(((GdxHost)Gdx.app).getActivity(), new PaymentUserManager.LoginCallback() {
            @Override
            public void onLoginRequired(final Activity activity) {
                // onLoginRequired drives the whole flow. onLoggedIn is empty, so when that
                // callback fires instead, nothing runs after PaymentManager has been configured.
                AnalyticsHub.getInstance()
                        .signIn(PaymentUserManager.getInstance().getUserIdText());
                // showMessage puts up progress through the share plugin; both branches of the
                // storage load call hideLoading first.
                showMessage(PaymentMessages.getInstance().getString(Integer.valueOf(11001)));

                ServiceLocator.storage.load(new CompletionListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        if (PaymentManager.getInstance().getCallback() != null) {
                            PaymentManager.getInstance().getCallback()
                                    .onPaymentFailed(new PaymentResult(1, throwable.getMessage()));
                        }
                        // track posts failures as a SimpleEvent carrying the throwable, while
                        // login posts a NotifyEvent, so listeners must subscribe to the matching
                        // type.
                        ServiceLocator.eventBus.post(new SimpleEvent(throwable));
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        if (ServiceLocator.storage.getProduct(paymentAppId, callbackAction) != null) {
                            // Product exists and canPurchase is true: reported as a success result
                            // with message 13002. Otherwise PaymentManager.pay starts the
                            // purchase flow.
                            if (ServiceLocator.storage.canPurchase(paymentAppId, callbackAction)) {
                                if (PaymentManager.getInstance().getCallback() != null) {
                                    String message = PaymentMessages.getInstance().getString(Integer.valueOf(13002));
                                    PaymentManager.getInstance().getCallback()
                                            .onPaymentResult(activity, new PaymentResult(0, message));
                                }
                                ServiceLocator.eventBus.post(new SimpleEvent());
                            } else {
                                // pay is given the game host activity, not the activity handed to
                                // onLoginRequired.
                                PaymentManager.getInstance().pay(((GdxHost)Gdx.app).getActivity());
                            }
                        } else {
                            // A missing product is reported with result code 0 rather than as a
                            // failure, so the callback still shows the 13005 text and returns the
                            // game. The event carries an AppRuntimeException with the same text.
                            String message = PaymentMessages.getInstance().getString(Integer.valueOf(13005));
                            if (PaymentManager.getInstance().getCallback() != null) {
                                PaymentManager.getInstance().getCallback()
                                        .onPaymentResult(activity, new PaymentResult(0, message));
                            }
                            ServiceLocator.eventBus.post(new SimpleEvent(new AppRuntimeException(message)));
                        }
                    }
                });
            }

            @Override
            public void onLoggedIn() {
            }
        });
    }

    @Override
    public void login(final String... modules) {
        PaymentUserManager.getInstance().startLogin(((GdxHost)Gdx.app).getActivity(), new PaymentUserManager.LoginCallback() {
            @Override
            public void onLoginRequired(final Activity activity) {
                showMessage(PaymentMessages.getInstance().getString(Integer.valueOf(13001)));

                ServiceLocator.storage.load(new CompletionListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        if (PaymentManager.getInstance().getCallback() != null) {
                            PaymentManager.getInstance().getCallback()
                                    .onPaymentFailed(new PaymentResult(1, throwable.getMessage()));
                        }
                        ServiceLocator.eventBus.post(new NotifyEvent(throwable));
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        if (PaymentManager.getInstance().getCallback() != null) {
                            // With more than one module, for example login("a", "b"), the result
                            // is silent. With one module, or none, products are looked up:
                            // login("a") yields 13002 if any product matches and 13004 otherwise.
                            if (modules.length > 1) {
                                PaymentManager.getInstance().getCallback().onPaymentResult(activity, new PaymentResult(0,
                                        DO_NOT_SHOW_MESSAGE));
                           } else if (((BaseIapProductPlugin) ServiceLocator.storage).getProductsByModules(modules).length > 0) {
                                String message = PaymentMessages.getInstance().getString(Integer.valueOf(13002));
                                PaymentManager.getInstance().getCallback().onPaymentResult(activity,
                                        new PaymentResult(0, message));
                            } else {
                                String message = PaymentMessages.getInstance().getString(Integer.valueOf(13004));
                                PaymentManager.getInstance().getCallback().onPaymentResult(activity,
                                        new PaymentResult(0, message));
                            }
                        }
                        // The NotifyEvent is posted whether or not a callback was installed.
                        ServiceLocator.eventBus.post(new NotifyEvent());
                    }
                });
            }

            @Override
            public void onLoggedIn() {
            }
        });
    }

    private void setDebugMode(boolean enableDebugMode) {
        PaymentManager.getInstance().setDebugMode(enableDebugMode);
    }

    /**
     * A result message with this exact content suppresses the toast. It is compared with equals,
     * so any string of the same text matches.
     */
    public static final String DO_NOT_SHOW_MESSAGE = "do_not_show_message";
}

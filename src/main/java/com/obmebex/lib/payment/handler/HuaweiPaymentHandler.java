/*
 * Runs one Huawei in-app purchase. onFinish checks the SDK and shows a starting state, then asks
 * the IAP client whether the environment is ready. Only then does it have the order service create
 * an order, whose fields become a priced purchase request. The client's reply is checked against
 * the static HuaweiIAPConstant.publicKey before its resolution, which shows the checkout, is
 * started for a result. Most failure paths report a PaymentResult with code 1 through
 * PaymentManager's callback, when one is set. pay, called once checkout has returned, hands off to
 * startVerify from PurchaseVerifier.
 */
package com.obmebex.lib.payment.handler;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;
import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.d.PaymentResult;
import com.obmebex.lib.payment.security.SignatureVerifier;
import com.obmebex.lib.payment.handler.verify.PurchaseVerifier;
import com.obmebex.ws.auth.data.v2_1.HuaweiOrderV2;

import app.plugin.ServiceLocator;

import rest.client.ResponseCallback;
import payment.client.api.order.OrderApi;

/**
 * The activity passed in is kept in the inherited loadingDialog field. It serves as the IAP
 * client's context, as the activity that receives resolution results and as the argument to
 * startVerify.
 */
public class HuaweiPaymentHandler extends PurchaseVerifier {

	public static final String TAG = "HuaweiPaymentHandler";

	public HuaweiPaymentHandler(BaseActivity activity) {
		this.loadingDialog = activity;
	}

	@Override
	public void onFinish() {
		// When isSdkReady reports false, this method returns before any UI or network work and
		// sends nothing to the callback itself.
		if (!isSdkReady()) {
			return;
		}

		showStartingPurchase();

		// The server order is created only after the environment check succeeds, so no order is
		// requested for a device that the IAP client reports as not ready.
		checkEnvReady(new Runnable() {
			@Override
			public void run() {
				requestOrder();
			}
		});
	}

	private void requestOrder() {
		// Sends the user level and the login flag as strings, for example "true" or "false", along
		// with PaymentManager's order id, app id, product id and token. The returned HuaweiOrderV2
		// supplies the product and price fields of the purchase request.
		ServiceLocator.cacheService.get(OrderApi.class).createOrder(
				String.valueOf(ServiceLocator.users.getLevel()),
				PaymentManager.getInstance().getOrderId(),
				PaymentManager.getInstance().getAppId(),
				PaymentManager.getInstance().getProductId(),
				PaymentManager.getInstance().getToken(),
				String.valueOf(PaymentManager.getInstance().isLoggedIn()),
				new ResponseCallback<HuaweiOrderV2>() {
			@Override
			public void onSuccess(HuaweiOrderV2 value) {
				launchPurchaseIntent(value);
			}

			@Override
			public void onFailure(Throwable throwable) {
				// A failed order request reports PaymentResult(1, 1), built with a numeric second
				// argument rather than a message text.
				hideLoading();
				if (PaymentManager.getInstance().getCallback() != null) {
					PaymentManager.getInstance().getCallback().onResult(new PaymentResult(1, 1));
				}
			}
		});
	}

	private void launchPurchaseIntent(HuaweiOrderV2 order) {
		PurchaseIntentWithPriceReq purchaseIntentReq = buildPurchaseRequest(order);
		Iap.getIapClient(loadingDialog)
				.createPurchaseIntentWithPrice(purchaseIntentReq)
				.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
			@Override
			public void onSuccess(PurchaseIntentResult result) {
				// 校验订单
				if (SignatureVerifier.verify(result.getPaymentData(),
						result.getPaymentSignature(), HuaweiIAPConstant.publicKey)) {
					// The resolution is started only for a reply whose payment data verifies
					// against its signature. startResolutionForResult shows the checkout, and its
					// outcome returns to the activity in loadingDialog under request code 6666.
					Status status = result.getStatus();
					if (status.hasResolution()) {
						try {
							// 1. 华为IAP会提示这个拉起支付
							status.startResolutionForResult(loadingDialog, 6666);
						} catch (IntentSender.SendIntentException exp) {
							// If the checkout intent cannot be sent, loading is hidden and the
							// exception message becomes the failure text.
							hideLoading();
							if (PaymentManager.getInstance().getCallback() != null) {
								PaymentManager.getInstance().getCallback().onResult(
										new PaymentResult(1, exp.getMessage()));
							}
						}
					}
				} else {//校验订单失败
					hideLoading();
					if (PaymentManager.getInstance().getCallback() != null) {
						PaymentManager.getInstance().getCallback().onResult(
								new PaymentResult(1, "订单签名验证失败"));
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// Loading is hidden first, before the failure is classified.
				hideLoading();
				if (exception instanceof IapApiException) {
					IapApiException apiException = (IapApiException) exception;
					// For codes 60050 and 60055, the resolution carried in the exception is
					// started with request code 8888. Code 60051 goes to verification instead of a
					// failure report. Any other code reports the exception message.
					switch (apiException.getStatusCode()) {
						case 60050:
						case 60055: {
							Status exceptionStatus = apiException.getStatus();
							if (exceptionStatus != null && exceptionStatus.hasResolution()) {
								try {
									exceptionStatus.startResolutionForResult(loadingDialog,
											8888);
								} catch (IntentSender.SendIntentException exp) {
									if (PaymentManager.getInstance().getCallback() != null) {
										PaymentManager.getInstance().getCallback().onResult(
												new PaymentResult(1,
														exp.getMessage()));
									}
								}
							}
							break;
						}
						// This case calls startVerify with the handler's activity, the same step
						// pay takes after checkout, rather than reporting to the callback.
						case 60051: {
							//必须补单执行发货
							HuaweiPaymentHandler.this.startVerify((Activity) loadingDialog);
							break;
						}
						default: {
							if (PaymentManager.getInstance().getCallback() != null) {
								PaymentManager.getInstance().getCallback().onResult(
										new PaymentResult(1, exception.getMessage()));
							}
							break;
						}
					}
				} else {
					if (PaymentManager.getInstance().getCallback() != null) {
						PaymentManager.getInstance().getCallback().onResult(
								new PaymentResult(1, exception.getMessage()));
					}
				}
			}
		});
	}

	/**
	 * Only the product id, name, amount and developer payload come from the server order.
	 * Currency, price type, SDK channel, service catalog and country are fixed here, so every
	 * request is sent in CNY for CN.
	 */
	private PurchaseIntentWithPriceReq buildPurchaseRequest(HuaweiOrderV2 order) {
		PurchaseIntentWithPriceReq purchaseIntentReq = new PurchaseIntentWithPriceReq();
		purchaseIntentReq.setProductId(order.getProductId());
		purchaseIntentReq.setProductName(order.getProductName());
		purchaseIntentReq.setAmount(order.getAmount());
		purchaseIntentReq.setDeveloperPayload(order.getDeveloperPayload());
		purchaseIntentReq.setCurrency("CNY");
		purchaseIntentReq.setPriceType(0);
		purchaseIntentReq.setSdkChannel("1");
		purchaseIntentReq.setServiceCatalog("X5");
		purchaseIntentReq.setCountry("CN");
		return purchaseIntentReq;
	}

	public static HuaweiPaymentHandler create(BaseActivity activity) {
		return new HuaweiPaymentHandler(activity);
	}

	/**
	 * 华为收银台返回支付成功后调用: 与服务器同步已购商品, 校验到该订单已购买才报告成功
	 */
	public void pay(Activity activity) {
		startVerify(activity);
	}

	/**
	 * onReady runs only when the IAP client reports success; a null onReady makes success a no-op.
	 * On failure, code 60050 starts the carried resolution with request code 8888, and 60054
	 * reports its fixed message. An exception that is not an IapApiException reports its own
	 * message.
	 */
	private void checkEnvReady(final Runnable onReady) {
		final Activity activity = loadingDialog;
		Iap.getIapClient(activity).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
			@Override
			public void onSuccess(IsEnvReadyResult result) {
				if (onReady != null) {
					onReady.run();
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				if (exception instanceof IapApiException) {
					Status status = ((IapApiException) exception).getStatus();
					if (status.getStatusCode() == 60050) {
						if (status.hasResolution()) {
							try {
								status.startResolutionForResult(activity, 8888);
							} catch (IntentSender.SendIntentException exp) {
								if (PaymentManager.getInstance().getCallback() != null) {
									PaymentManager.getInstance().getCallback().onResult(
											new PaymentResult(1, exp.getMessage()));
								}
							}
						}
					} else if (status.getStatusCode() == 60054) {
						if (PaymentManager.getInstance().getCallback() != null) {
							PaymentManager.getInstance().getCallback().onResult(
									new PaymentResult(1, "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中"));
						}
					}
				} else {
					if (PaymentManager.getInstance().getCallback() != null) {
						PaymentManager.getInstance().getCallback().onResult(
								new PaymentResult(1, exception.getMessage()));
					}
				}
			}
		});
	}
}

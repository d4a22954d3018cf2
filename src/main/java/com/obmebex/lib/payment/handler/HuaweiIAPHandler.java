/*
 * Opens the Huawei payment screens from a caller's activity. init starts the login activity and
 * pay starts the pay activity. Both post to that activity's UI thread first, so they can be called
 * from any thread.
 */
package com.obmebex.lib.payment.handler;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.lib.payment.IAPHandler;
import com.obmebex.lib.payment.view.login.HuaweiPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.HuaweiPaymentPayActivity;

public class HuaweiIAPHandler implements IAPHandler {

	@Override
	public void pay(final Activity activity) {
		// The intent is built and started inside the runnable, so startActivity always runs on the
		// UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, HuaweiPaymentPayActivity.class);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void init(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, HuaweiPaymentLoginActivity.class);
				activity.startActivity(intent);
			}
		});
	}
}

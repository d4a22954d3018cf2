/*
 * Leaves through onBackPressed each time it resumes while ServiceLocator.users reports a logged-in
 * user.
 */
package com.obmebex.lib.payment.qrlogin;

import app.plugin.ServiceLocator;

import com.obmebex.babyutil.activity.BaseActivity;

public class QrLoginActivity extends BaseActivity {

	@Override
	public void onResume() {
		super.onResume();

		if (ServiceLocator.users.isLoggedIn()) {
			onBackPressed();
		}
	}
}

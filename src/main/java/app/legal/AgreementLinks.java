/*
 * Opens the privacy policy or the user agreement web page, each with a Chinese title, through the
 * payment service; both do nothing when that service is absent.
 */
package app.legal;

import app.plugin.ServiceLocator;

public class AgreementLinks {

	public void openPrivacyPolicy() {
		if (ServiceLocator.payment == null) {
			return;
		}

		ServiceLocator.payment.openWebPage("隐私政策", "https://www.app.example/mobile-view/privacy/android.html");
	}

	public void openUserAgreement() {
		if (ServiceLocator.payment == null) {
			return;
		}

		ServiceLocator.payment.openWebPage("用户协议", "https://www.app.example/mobile-view/terms/app.html");
	}

}

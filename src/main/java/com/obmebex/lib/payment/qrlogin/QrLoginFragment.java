/*
 * Logs a user in by QR code. On view creation it fetches a scan token and draws a code for a login
 * page URL carrying that token. It then polls the scan status with the token until a query returns
 * errorCode 0, and logs in with the returned string. Polling is one self-rescheduling chain
 * guarded by paused, qrDisabled, scanToken and queryInFlight, so onResume can restart it without
 * running two chains. An error or expiry blanks the code and makes a tap on it fetch a new token.
 */
package com.obmebex.lib.payment.qrlogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.plugin.ServiceLocator;

import rest.client.ResponseCallback;
import payment.client.api.core.AccountApi;

import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.d.LoginResult;
import com.obmebex.lib.payment.f.QrCodeUtils;
import com.obmebex.lib.payment.handler.UiThread;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

public abstract class QrLoginFragment extends Fragment {

	/**
	 * This is the lower bound between the start of one status query and the start of the next.
	 * waitMinimumInterval pads a faster reply up to it.
	 */
	public static final int MIN_POLL_INTERVAL_MS = 1000;

	/**
	 * This caps the queries per displayed code. With queries at least one second apart, a code
	 * lasts at least about five minutes (300 × 1000 ms) before it expires.
	 */
	public static final int MAX_POLL_ATTEMPTS = 300;

	private ImageView backButton;

	private View rootView;

	private ImageView qrCodeView;

	private TextView errorText;

	/**
	 * Set from fetchQrToken. It is embedded in the QR URL and sent with every status query.
	 */
	private String scanToken;

	/**
	 * Set by onPause and cleared by onResume. A chain that finds it set stops, and onResume starts
	 * a new chain.
	 */
	private boolean paused = false;

	/**
	 * Starts true, so no polling happens before the first code is shown. showQrCode clears it and
	 * showError sets it again.
	 */
	private boolean qrDisabled = true;

	private PaymentUserManager userManager = PaymentUserManager.getInstance();

	/**
	 * Counts the queries made for the current code and is reset to 0 whenever a new code is shown.
	 */
	private int pollCount = 0;

	/**
	 * Volatile because REST callbacks clear it while pollScanStatus reads it. It is set inside a
	 * synchronized block so two starts cannot both issue a query.
	 */
	private volatile boolean queryInFlight = false;

	private void showQrCode(String identifier) {
		// The page path is dev when GdxConfig.debug is set and prod otherwise, and the token goes
		// in the identifier query parameter.
		String prefix = "https://www.app-host.example/mobile-login/";
		String environment = GdxConfig.debug ? "dev" : "prod";
		String url = prefix + environment + "/index.html?identifier=" + identifier;
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// The code is two thirds of the shorter screen side. For example, a 1920x1080 display
		// gives min 1080 and a 720-pixel square. showBlankQrCode uses the same size, so the
		// placeholder matches.
		int width = Math.min(size.x, size.y);
		width = width * 2 / 3;
		Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.yangyang);
		Bitmap qrCodeBmp = QrCodeUtils.createQrCodeWithLogo(url, width, width, logoBmp);
		if (qrCodeBmp != null) {
			qrCodeView.setImageBitmap(qrCodeBmp);
		}
		// Removes the tap-to-refresh listener set by showError. Resetting qrDisabled and pollCount
		// gives the new code a fresh expiry budget before polling begins.
		qrCodeView.setOnClickListener(null);
		hideErrorText();
		qrDisabled = false;
		pollCount = 0;
		pollScanStatus();
	}

	private void showError(String message) {
		// Also called from the REST callbacks, off the UI thread; views change only on the UI thread.
		if (!UiThread.isCurrent()) {
			final String text = message;
			UiThread.run(new Runnable() {
				@Override
				public void run() {
					showError(text);
				}
			});
			return;
		}
		// Setting qrDisabled stops the running chain at its next check. The blank code with a
		// click listener lets a tap fetch a new token.
		qrDisabled = true;
		showMessage(message);
		showBlankQrCode();
		qrCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestQrCode();
			}
		});
	}

	private void hideErrorText() {
		errorText.setVisibility(View.INVISIBLE);
	}

	private void requestQrCode() {
		ServiceLocator.cacheService.get(AccountApi.class)
								   .fetchQrToken(new ResponseCallback<StringResponse>() {
									   @Override
									   public void onSuccess(final StringResponse stringResponse) {
										   // The token is stored only for errorCode 0, and it is
										   // stored before the activity checks.
										   if (stringResponse != null && stringResponse.errorCode == 0) {
											   scanToken = stringResponse.string;
											   final Activity activity = getActivity();
											   if (activity == null) {
												   return;
											   }
											   activity.runOnUiThread(new Runnable() {
												   @Override
												   public void run() {
													   // Checked again on the UI thread, because the
													   // fragment may have been detached between the
													   // callback and this runnable.
													   if (isActivityActive()) {
														   showQrCode(scanToken);
													   }
												   }
											   });
										   }
									   }

									   @Override
									   public void onFailure(Throwable throwable) {
										   // showError moves itself onto the UI thread.
										   showError("网络异常，请点击确认键重新获取二维码");
									   }
								   });
	}

	private void showBlankQrCode() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = Math.min(size.x, size.y);
		width = width * 2 / 3;
		// Fills width × width opaque white ARGB pixels. For example, a width of 720 gives 518,400
		// ints.
		int[] pixels = new int[width * width];
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < width; j++) {
				pixels[i * width + j] = 0xFFFFFFFF;
			}
		}
		Bitmap qrCodeBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		qrCodeBmp.setPixels(pixels, 0, width, 0, 0, width, width);
		qrCodeView.setImageBitmap(qrCodeBmp);
	}

	/**
	 * Each query schedules the next one from its own callback, so there is at most one chain per
	 * start; a start while a query is still pending leaves the chain to that query.
	 */
	private void pollScanStatus() {
		// Did the user navigate away?
		if (paused) {
			return;
		}

		// Have we expired?
		if (qrDisabled) {
			return;
		}

		// A null token means requestQrCode has not succeeded yet, so there is nothing to query.
		if (scanToken == null) {
			return;
		}

		// The test and the set of queryInFlight share one lock, so only one caller goes on to
		// issue a query.
		synchronized (this) {
			if (queryInFlight) {
				return;
			}
			queryInFlight = true;
		}

		// pollCount is incremented before the check, so queries 1 to 300 run and the 301st call
		// expires the code. queryInFlight is cleared first so that a later code can poll.
		if (++pollCount > MAX_POLL_ATTEMPTS) {
			queryInFlight = false;
			showError("二维码已过期，请点击确认键重新获取二维码");
			return;
		}

		// This start time lets waitMinimumInterval space the starts of successive queries at least
		// MIN_POLL_INTERVAL_MS apart.
		final long startTime = System.currentTimeMillis();

		ServiceLocator.cacheService.get(AccountApi.class)
								   .queryScanStatus(scanToken, new ResponseCallback<StringResponse>() {
									   @Override
									   public void onSuccess(StringResponse value) {
										   // errorCode 0 ends polling and passes the returned
										   // string to submitLogin. Any other reply, like a
										   // failure, sleeps out the interval on the callback
										   // thread and queries again.
										   if (value != null && value.errorCode == 0) {
											   queryInFlight = false;
											   submitLogin(value.string);
										   } else {
											   waitMinimumInterval(startTime);
											   // Cleared just before the next call, so its lock
											   // check lets it through.
											   queryInFlight = false;
											   pollScanStatus();
										   }
									   }

									   @Override
									   public void onFailure(Throwable throwable) {
										   waitMinimumInterval(startTime);
										   queryInFlight = false;
										   pollScanStatus();
									   }
								   });
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_payment_login_tv, container, false);

		backButton = rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});

		errorText = rootView.findViewById(R.id.error_message);
		errorText.setVisibility(View.INVISIBLE);

		qrCodeView = rootView.findViewById(R.id.qrCode);
		qrCodeView.setFocusable(true);
		// Fetching starts here. Polling begins only once a token arrives and showQrCode runs.
		requestQrCode();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// Restarts the chain after a pause. The guards make this a no-op before a code is shown or
		// after expiry.
		pollScanStatus();
	}

	protected void hideLoading() {
		if (isActivityActive() && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideLoading();
		}
	}

	protected boolean isActivityActive() {
		// Guards UI work from asynchronous callbacks: the fragment must be added and its activity
		// present and not finishing.
		return getActivity() != null && !getActivity().isFinishing() && isAdded();
	}

	private void submitLogin(String phoneNumber) {
		final Activity activity = getActivity();
		if (activity != null) {
			showLoading(activity.getResources().getString(R.string.login_in_progress));
		}
		// The string from the scan query is passed as both of the first two arguments, with the
		// type "tel".
		userManager.loginWithId(phoneNumber, phoneNumber, "tel", new PaymentManager.LoginCallback() {
			@Override
			public void onLoginFailure(LoginResult loginResult) {
				hideLoading();
				if (!isActivityActive()) return;
				// Stops further polling after a failed login; the message says why, and a tap on the
				// code fetches a new one.
				showError(loginResult.getMessage());
			}

			@Override
			public void onLoginSuccess(LoginResult loginResult) {
				// The toast and the login callback both use getActivity(), so both run only while
				// the fragment is active.
				if (!isActivityActive()) return;
				Toast.makeText(getActivity(), loginResult.getMessage(), Toast.LENGTH_SHORT).show();
				hideLoading();
				// Logged in: the payment flow that asked for the login goes on.
				PaymentUserManager.getInstance().getLoginCallback().onLoginRequired(getActivity());
			}
		});
	}

	private void showMessage(String message) {
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(message);
	}

	protected void showToast(String message) {
		if (isActivityActive() && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showToast(message);
		}
	}

	/**
	 * Like hideLoading and showToast, this delegates to BaseActivity only while the fragment is
	 * active.
	 */
	protected void showLoading(String message) {
		if (isActivityActive() && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoading(message);
		}
	}

	/**
	 * Sleeps for whatever remains of MIN_POLL_INTERVAL_MS since startTime. A reply after 300 ms
	 * sleeps 700 ms, while one after 1200 ms does not sleep at all. An interrupt ends the sleep
	 * early and the next query follows at once.
	 */
	private void waitMinimumInterval(long startTime) {
		long elapsedTime = System.currentTimeMillis() - startTime;
		long sleepTime = MIN_POLL_INTERVAL_MS - elapsedTime;
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// Ignore
			}
		}
	}
}

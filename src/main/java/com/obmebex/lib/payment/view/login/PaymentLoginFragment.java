/*
 * Drives a phone-number and SMS-code login screen. onCreate starts two ways of catching an
 * incoming code, an SMS broadcast receiver and an observer on the SMS provider, and both feed
 * extractCode and fill the code field when the user manager accepts the code. onCreateView binds
 * the views, pre-fills the device number and wires the buttons. The send button asks
 * PaymentUserManager for a code, and the register button checks the input before loginWithPhone.
 * SmsCountDownTimer, onPause and onResume share remainingMillis, pauseTimeMillis and timerRunning
 * so that the resend lockout survives the fragment being paused.
 */
package com.obmebex.lib.payment.view.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.badlogic.gdx.Gdx;
import com.obmebex.babyutil.app.LoadingHost;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.d.LoginResult;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

public class PaymentLoginFragment extends Fragment {

    public static final int TICK_INTERVAL_MS = 1000;
    /**
     * 60 × 1000 = 60 000 ms resend lockout, shown to the user as whole seconds by dividing each
     * tick by TICK_INTERVAL_MS.
     */
    public static final int COUNTDOWN_MS = 60 * TICK_INTERVAL_MS;
    static final String TAG = "BasePaymentLoginFragment";
    private static final String[] PROTOCOL_NAMES = {"用户协议", "隐私政策"};
    private static final String[] PROTOCOL_URLS = {"https://www.learnapp.example/mobile-view/terms/app.html",
            "https://www.learnapp.example/mobile-view/privacy/android.html"};
    private View rootView;
    private EditText phoneInput, smsCodeInput;
    private Button sendSmsButton, registerButton;
    private ImageView backButton;
    private TextView errorHint;
    private TextView protocolText;
    private CheckBox protocolCheckBox;
    private String phoneNumber;
    private SmsCountDownTimer countDownTimer;
    /**
     * Holds the value from the latest timer tick, so onResume can subtract the time spent paused
     * from it.
     */
    private long remainingMillis = 0;
    private long pauseTimeMillis = 0;
    /**
     * Becomes true only inside onTick, so until the first tick the phone watcher can still reset
     * the button.
     */
    private boolean timerRunning = false;
    private BroadcastReceiver smsReceiver;
    private ContentObserver smsObserver;
    private PaymentUserManager userManager = PaymentUserManager.getInstance();
    protected boolean isLoading = false;
    private long lastActionMillis = 0L;

    /**
     * Restores the idle label and enables the button only for a phone that passes isValidPhone, so
     * an invalid number can never request a code.
     */
    private void resetSendState() {
        sendSmsButton.setText(R.string.get_sms_code);
        remainingMillis = 0;
        if (PaymentUserManager.isValidPhone(phoneInput.getText().toString())) {
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    private void clearSmsCode() {
        smsCodeInput.setText("");
    }

    /**
     * 不可点击<br>
     * 验证码按钮不可用的样式
     **/
    private void disableSendButton() {
        sendSmsButton.setClickable(false);
        sendSmsButton.setEnabled(false);
        sendSmsButton.setBackgroundResource(R.drawable.rect_grey);
    }

    /**
     * 可点击<br>
     * 验证码按钮可用的样式
     **/
    private void enableSendButton() {
        sendSmsButton.setClickable(true);
        sendSmsButton.setEnabled(true);
        sendSmsButton.setBackgroundResource(R.drawable.btn_smscode_active);
    }

    /**
     * Both the support-library check and the framework's calling-or-self check must grant READ_SMS
     * before any SMS content is read.
     */
    private boolean hasSmsPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;

    }

    // get device phone number
    private void fillPhoneNumber() {
        String number = null;
        try {
            TelephonyManager telephoneManager = (TelephonyManager) getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat
                    .checkSelfPermission(getActivity(),
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && telephoneManager != null) {
                number = telephoneManager.getLine1Number();
            }
        } catch (Throwable e) {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "Fail to retrieve device phone number");
            }
        }
        if (number != null && number.length() > 0) {
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            phoneInput.setText(number);
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts on a broadcast message only when a code can be extracted and the user manager
        // confirms it matches. It then fills the field and moves focus to the register button.
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String sms = readSmsBody(intent);
                String code = extractCode(sms);
                if (code != null && PaymentUserManager.getInstance().isSmsCodeMatch(code)) {
                    smsCodeInput.setText(code);
                    registerButton.setFocusable(true);
                    registerButton.setFocusableInTouchMode(true);
                    registerButton.requestFocus();
                }
            }
        };
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Uses the highest priority so this receiver is asked as early as possible among ordered
        // receivers for the same broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        // Paired with the unregisterReceiver call in onDestroy, which is why registration happens
        // in onCreate rather than in a view callback.
        getActivity().registerReceiver(smsReceiver, filter);
        // Catches codes through the SMS provider when the broadcast path yields nothing. It reads
        // the rows at the changed uri and stops at the first row whose code matches.
        smsObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean b, Uri uri) {
                super.onChange(b, uri);
                if (hasSmsPermission()) {
                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(uri,
                                null, null, null, null);
                    } catch (Throwable t) {
                    }
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            int length = cursor.getColumnCount();
                            String sms = null;
                            // Provider column names differ between devices, so the body is found
                            // by name ("body" or "message_body") instead of by a fixed index. If
                            // neither column exists, sms stays null and extractCode returns null.
                            for (int i = 0; i < length; i++) {
                                String col = cursor.getColumnName(i);
                                if (col != null && (col.equals("body") || col.equals("message_body"))) {
                                    sms = cursor.getString(i);
                                    break;
                                }
                            }
                            String code = extractCode(sms);
                            if (code != null && PaymentUserManager.getInstance().isSmsCodeMatch(code)) {
                                smsCodeInput.setText(code);
                                registerButton.setFocusable(true);
                                registerButton.setFocusableInTouchMode(true);
                                registerButton.requestFocus();
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        };
        // The observer is registered only if permission is already held when onCreate runs. A
        // grant made later does not attach it.
        if (hasSmsPermission()) {
            try {
                getActivity().getContentResolver().registerContentObserver(Uri.parse(
                        "content://sms/"), true, smsObserver);
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_login, container, false);

        phoneInput = rootView.findViewById(R.id.txt_phone_number);
        smsCodeInput = rootView.findViewById(R.id.txt_sms_code);
        sendSmsButton = rootView.findViewById(R.id.btn_sms_code);
        registerButton = rootView.findViewById(R.id.btn_register);
        backButton = rootView.findViewById(R.id.btn_back);
        errorHint = rootView.findViewById(R.id.error_hint);

        protocolText = rootView.findViewById(R.id.protocol_txt);
        protocolCheckBox = rootView.findViewById(R.id.protocol_checkbox);
        protocolText.setVisibility(View.GONE);
        protocolCheckBox.setVisibility(View.GONE);

        fillPhoneNumber();

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // While the countdown runs, the button label shows seconds, and resetting it here
                // would overwrite that label and re-enable sending.
                if (!timerRunning) {
                    // 手机号发生变化, 发送验证码按钮相应变化
                    resetSendState();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 打字的时候清除报错
                errorHint.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送验证码
                disableSendButton();
                if (GameConfig.SMS_ENABLED) {
                    sendSmsButton.setText(R.string.sending_sms_code);
                    // Remembers the number the code was sent to, so the register check can reject
                    // a number edited afterwards.
                    phoneNumber = phoneInput.getText().toString();
                    userManager.sendSmsCode(phoneNumber, PaymentLoginFragment.this);
                    smsCodeInput.requestFocus();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                String verCode = smsCodeInput.getText().toString();
                // The checks run in order and only the first failure is shown. With SMS disabled,
                // only the phone format decides. The consistency check is skipped while
                // phoneNumber is still null because no code was requested.
                if (!PaymentUserManager.isValidPhone(phone)) {
                    errorHint.setText(R.string.register_phone_number_error);
                } else if (GameConfig.SMS_ENABLED && !PaymentUserManager.isValidSmsCode(verCode)) {
                    errorHint.setText(R.string.login_error_sms);
                } else if (GameConfig.SMS_ENABLED && phoneNumber != null && !phone.equals(phoneNumber)) {
                    errorHint.setText(R.string.phone_number_not_consistent);
                } else if (GameConfig.SMS_ENABLED && !PaymentUserManager.getInstance().isSmsCodeMatch(verCode)) {
                    errorHint.setText(R.string.login_error_sms);
                } else {
                    loginWithPhone(phone);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate so the receiver and observer do not outlive the
        // fragment.
        getActivity().unregisterReceiver(smsReceiver);
        getActivity().getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A CountDownTimer keeps ticking in the background, so it is cancelled here and the pause
        // moment is recorded. onResume then rebuilds it.
        if (timerRunning) {
            countDownTimer.cancel();
            pauseTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerRunning) {
            // Example: 40 000 ms left at pause and 15 000 ms paused gives 25 000 ms, so a new
            // timer starts. After 50 000 ms paused the result is −10 000, so the lockout is
            // treated as over and the button resets.
            long remainedMillis = remainingMillis - (System.currentTimeMillis() -
                    pauseTimeMillis);
            if (remainedMillis > 0) {
                countDownTimer = new SmsCountDownTimer(remainedMillis, TICK_INTERVAL_MS);
                countDownTimer.start();
            } else {
                timerRunning = false;
                resetSendState();
            }
        }
    }

    protected void dismissLoading() {
        if (!isActivityAlive()) {
            return;
        }
        if (getActivity() instanceof LoadingHost) {
            ((LoadingHost) getActivity()).hideLoading();
        }
    }

    /**
     * Used as a guard before every UI call coming from an async callback, because the fragment may
     * be detached by the time the callback runs.
     */
    protected boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Always starts a full 60 s countdown and replaces any earlier timer reference. The displayed
     * seconds begin with the first tick.
     */
    public void startCountDown() {
        countDownTimer = new SmsCountDownTimer(COUNTDOWN_MS, TICK_INTERVAL_MS);
        countDownTimer.start();
        errorHint.setText("");
    }

    /**
     * Expects a fixed sender name and the three-character keyword "验证码". The code is the text from
     * just after the keyword up to the next full-width comma "，". For example, "…验证码123456，…"
     * gives "123456". Without that comma, or without either marker, the result is null.
     */
    private String extractCode(String sms) {
        if (sms != null && sms.contains("阳阳魔法学校")
                && sms.contains("验证码")) {
            int index = sms.indexOf("验证码") + 3;
            int endIndex = sms.indexOf("，", index);
            if (endIndex == -1) {
                return null;
            }
            return sms.substring(index, endIndex);
        }
        return null;
    }

    private void loginWithPhone(String phone) {
        showLoading(getActivity().getResources().getString(R.string.login_in_progress));
        // The phone number is passed as both of the first two arguments, with "tel" as the third.
        userManager.loginWithId(phone, phone, "tel",
                new PaymentManager.LoginCallback() {
                    @Override
                    public void onLoginFailure(LoginResult result) {
                        // The loading overlay is dismissed before the liveness check, and
                        // dismissLoading repeats that check itself.
                        dismissLoading();
                        if (!isActivityAlive()) {
                            return;
                        }
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        errorHint.setText(result.getMessage());
                    }

                    @Override
                    public void onLoginSuccess(LoginResult result) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissLoading();
                        // After a successful login, control passes to the manager's stored login
                        // callback with the current activity. The code field and error are cleared
                        // afterwards.
                        PaymentUserManager.getInstance().getLoginCallback()
                                .onLoginRequired(getActivity());
                        clearSmsCode();
                        errorHint.setText("");
                    }
                });
    }

    protected void showLoading(String message) {
        if (!isActivityAlive()) {
            return;
        }
        if (getActivity() instanceof LoadingHost) {
            ((LoadingHost) getActivity()).showLoading(message);
        }
    }

    protected void showTip(String message) {
        if (!isActivityAlive()) {
            return;
        }
        if (getActivity() instanceof LoadingHost) {
            ((LoadingHost) getActivity()).showTip(message);
        }
    }

    /**
     * Reports a failed send, unlocks the button if the typed number is valid, and relabels it as a
     * retry. This is the counterpart of startCountDown for a failed request.
     */
    public void onSmsCodeError(String error) {
        if (!isActivityAlive()) {
            return;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        errorHint.setText(error);
        resetSendState();
        sendSmsButton.setText(R.string.get_sms_code_again);
    }

    protected void showWarning(String message) {
        if (!isActivityAlive()) {
            return;
        }
        if (getActivity() instanceof LoadingHost) {
            ((LoadingHost) getActivity()).showWarning(message);
        }
    }

    private String readSmsBody(Intent intent) {
        String sms = null;
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdusObjs = (Object[]) bundle.get("pdus");
                if (pdusObjs != null && pdusObjs.length > 0) {
                    // Only the first PDU is decoded, so a code that arrives in a later segment of
                    // a multipart message is not seen here. Any parsing failure leaves the result
                    // null.
                    SmsMessage sms_i = SmsMessage.createFromPdu((byte[]) pdusObjs[0]);
                    if (sms_i != null) {
                        sms = sms_i.getMessageBody();
                    }
                }
            }
        } catch (Throwable t) {
        }
        return sms;
    }

    protected void onPrepare() {
    }

    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * The countdown ended naturally, so the lock is released and the button state follows the
         * current phone number again.
         */
        @Override
        public void onFinish() {
            // 重新激活发送验证码发送跳转
            timerRunning = false;
            resetSendState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks after detachment are ignored, which also leaves remainingMillis at its last
            // live value. For example, 59 400 ms until finish shows as "59".
            if (isActivityAlive()) {
                timerRunning = true;
                // 禁用发送验证码跳转
                disableSendButton();
                // 数字显示
                sendSmsButton.setText(String.format(getResources().getString(R.string.send_sms_code), String.valueOf(millisUntilFinished / TICK_INTERVAL_MS)));
                remainingMillis = millisUntilFinished;
            }
        }

        private SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }
}

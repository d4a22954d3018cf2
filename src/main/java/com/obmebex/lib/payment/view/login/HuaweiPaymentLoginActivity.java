/*
 * Login activity that only sets the payment login layout; closing on login comes from
 * LoginActivity.
 */
package com.obmebex.lib.payment.view.login;

import android.os.Bundle;

import com.obmebex.lib.payment.R;

public class HuaweiPaymentLoginActivity extends LoginActivity {

    public static final String TAG = "HuaweiPaymentLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_login);
    }

}

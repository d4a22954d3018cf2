/*
 * Shared base type for the payment activities; it adds nothing to BaseActivity.
 */
package com.obmebex.lib.payment.view.pay;

import com.obmebex.babyutil.activity.BaseActivity;

public class PaymentBaseActivity extends BaseActivity {
}

/*
 * Huawei variant of the payment page. It shows only the Huawei button, which calls
 * HuaweiPaymentHandler.onFinish for a logged-in user and shows the login toast otherwise.
 */
package com.obmebex.lib.payment.view.pay;

import android.view.View;
import android.widget.LinearLayout;

import app.plugin.ServiceLocator;

import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.HuaweiPaymentHandler;

public class HuaweiPaymentPayFragment extends PaymentPayFragment {
    @Override
    protected void loadPurchasedProducts() {
        // The cast requires the host to be HuaweiPaymentPayActivity. Once that activity reports a
        // succeeded payment, the reload and its result reporting are skipped.
        HuaweiPaymentPayActivity activity = (HuaweiPaymentPayActivity) getActivity();
        if (activity != null && !activity.isFinishing() && activity.isPaymentSucceeded()) {
            return;
        }

        super.loadPurchasedProducts();
    }

    @Override
    protected void setupPaymentButtons() {
        // The base class hid this layout in onCreateView; here it gets its listener and is made
        // visible.
        huaweiLayout = (LinearLayout) rootView.findViewById(R.id.huawei);
        huaweiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceLocator.users.isLoggedIn()) {
                    HuaweiPaymentHandler.create((BaseActivity) getActivity()).onFinish();
                } else {
                    showLoginRequiredToast();
                }
            }
        });
        huaweiLayout.setVisibility(View.VISIBLE);
    }
}

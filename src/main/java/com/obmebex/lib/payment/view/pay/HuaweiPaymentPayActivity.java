/*
 * Runs the Huawei in-app purchase step of the payment flow. It shows the payment layout and
 * receives results from two IAP screens, telling them apart by request code. A purchase result
 * becomes either a follow-up HuaweiPaymentHandler.pay call or a failure report to the
 * PaymentManager callback. The paymentSucceeded flag starts false on each creation and turns true
 * on return code 0. HuaweiPaymentPayFragment reads it to skip reloading purchased products.
 */
package com.obmebex.lib.payment.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.HuaweiPaymentHandler;
import com.obmebex.lib.payment.d.PaymentResult;

public class HuaweiPaymentPayActivity extends PaymentBaseActivity {
    public static final String TAG = "HuaweiPaymentPayAct";

    /**
     * Request code whose result intent is parsed as a PurchaseResultInfo in onActivityResult.
     */
    public static final int REQUEST_CODE_PURCHASE = 6666;

    /**
     * Request code whose result is acted on only when the parsed response code is 0; any other
     * code is ignored.
     */
    public static final int REQUEST_CODE_ORDER = 8888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_pay);

        paymentSucceeded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Return code 0 marks success and hands control back to HuaweiPaymentHandler.pay. Code 60000
     * reports PaymentResult(1, 5), and codes -1, 1 and 60051 all report PaymentResult(1, 2). Any
     * other code passes the SDK's error message instead. No report is made when no callback is
     * registered.
     */
    private void handlePurchaseResult(PurchaseResultInfo purchaseResultInfo) {
        switch (purchaseResultInfo.getReturnCode()) {
            case 0:
                paymentSucceeded = true;
                HuaweiPaymentHandler.create(this).pay((Activity) this);
                break;
            case 60000:
                if (PaymentManager.getInstance().getCallback() != null) {
                    PaymentManager.getInstance().getCallback().onResult(new PaymentResult(1, 5));
                }
                break;
            case -1:
            case 1:
            case 60051:
                if (PaymentManager.getInstance().getCallback() != null) {
                    PaymentManager.getInstance().getCallback().onResult(new PaymentResult(1, 2));
                }
                break;
            default:
                if (PaymentManager.getInstance().getCallback() != null) {
                    PaymentManager.getInstance().getCallback().onResult(new PaymentResult(1, purchaseResultInfo.getErrMsg()));
                }
        }
    }

    private boolean paymentSucceeded;

    public boolean isPaymentSucceeded() {
        return paymentSucceeded;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results that arrive while the activity is closing are dropped, so no handler or callback
        // runs for it.
        if (isFinishing()) return;

        if (requestCode == REQUEST_CODE_PURCHASE) {
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(intent);
            handlePurchaseResult(purchaseResultInfo);
        } else if (requestCode == REQUEST_CODE_ORDER) {
            if (0 == IapClientHelper.parseRespCodeFromIntent(intent)) {
                HuaweiPaymentHandler.create(this).onFinish();
            }
        }
    }
}

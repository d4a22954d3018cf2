/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** In-app purchases of the Huawei ID signed in on the device (HmsStandIn). */
public class IapClient {

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    /** Ready when a Huawei ID is signed in; otherwise 60050 with the sign-in screen as resolution. */
    public Task<IsEnvReadyResult> isEnvReady() {
        if (HmsStandIn.account() == null) {
            return Task.fromException(notSignedIn());
        }
        return Task.fromResult(new IsEnvReadyResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        if (HmsStandIn.account() == null) {
            return Task.fromException(notSignedIn());
        }
        List<List<String>> owned = HmsStandIn.ownedPurchases(req.getPriceType());
        return Task.fromResult(new OwnedPurchasesResult(owned.get(0), owned.get(1)));
    }

    /**
     * The signed payment data of the order, with the cashier as the status's resolution; without a
     * purchase set by a test, the user does not pay (HmsStandIn.NOT_PAID). Nothing is paid here:
     * that happens only in the cashier (HmsStandIn.pay).
     */
    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        if (HmsStandIn.account() == null) {
            return Task.fromException(notSignedIn());
        }
        if (HmsStandIn.purchaseKey() == null) {
            return Task.fromException(new IapApiException(new Status(HmsStandIn.NOT_PAID, "未支付 (not paid)", null)));
        }
        String paymentData;
        try {
            paymentData = new JSONObject()
                    .put("packageName", activity.getPackageName())
                    .put("productId", req.getProductId())
                    .put("productName", req.getProductName())
                    .put("amount", req.getAmount())
                    .put("currency", req.getCurrency())
                    .put("country", req.getCountry())
                    .put("priceType", req.getPriceType())
                    .put("developerPayload", req.getDeveloperPayload())
                    .put("sdkChannel", req.getSdkChannel())
                    .put("serviceCatalog", req.getServiceCatalog())
                    .toString();
        } catch (JSONException e) {
            return Task.fromException(e);
        }
        Intent cashier = new Intent(HmsStandIn.ACTION_PAY);
        cashier.putExtra(HmsStandIn.EXTRA_PAYMENT_DATA, paymentData);
        Status status = new Status(0, "success", cashier);
        return Task.fromResult(new PurchaseIntentResult(paymentData, HmsStandIn.sign(paymentData, HmsStandIn.purchaseKey()), status));
    }

    /** Reads the cashier's result data; no data means the user left without paying. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(HmsStandIn.PAYMENT_CANCELLED, "payment cancelled");
        }
        // This stub reads only the return code and message. The SDK's PurchaseResultInfo also
        // gives the purchase data and its signature from this intent.
        return new PurchaseResultInfo(data.getIntExtra(HmsStandIn.EXTRA_RETURN_CODE, HmsStandIn.PAYMENT_CANCELLED),
                data.getStringExtra(HmsStandIn.EXTRA_ERROR_MESSAGE));
    }

    private static IapApiException notSignedIn() {
        return new IapApiException(new Status(HmsStandIn.HWID_NOT_LOGIN, "no Huawei ID is signed in",
                HmsStandIn.signInIntent()));
    }
}

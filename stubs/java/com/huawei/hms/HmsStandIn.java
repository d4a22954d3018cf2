/*
 * Stand-in for Huawei HMS (iap, hwid account, jos, updatesdk, hmf tasks), which no registry here
 * serves. This class is the "device" behind the stand-in's clients: who is signed in to a Huawei ID
 * and what that ID owns. It starts empty, so HMS answers "not signed in", "no owned purchases",
 * "not paid" and "no update". Only a test's own call below signs in or makes a purchase (and one to
 * AppUpdateClient.setStoreUpdate puts a version in the store).
 */
package com.huawei.hms;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What the stand-in answers:
 * <ul>
 * <li>account: silentSignIn fails (ApiException {@link #SIGN_IN_REQUIRED}) unless {@link #signIn} was
 * called; getSignInIntent is an intent of action {@link #ACTION_SIGN_IN}, whose result data a test makes
 * with {@link #signInResult()} (the signed-in account, or {@link #SIGN_IN_CANCELLED}).</li>
 * <li>iap: isEnvReady, obtainOwnedPurchases and createPurchaseIntentWithPrice fail with
 * {@link #HWID_NOT_LOGIN} (and a sign-in resolution) while no one is signed in. Signed in, the owned
 * purchases are those that a test made for the signed-in ID. A purchase intent fails with
 * {@link #NOT_PAID} unless a test set a purchase ({@link #setPurchase}); then its paymentData is
 * signed and its resolution is the cashier (action {@link #ACTION_PAY}). Nothing is paid until the
 * test calls {@link #pay(Intent)} with that intent and hands the returned data to the activity as the
 * cashier's result.</li>
 * <li>jos: init succeeds; the update check reports no update unless a test set one in the store whose
 * version code is above the installed package's.</li>
 * </ul>
 * The stand-in holds no key: data is signed SHA256WithRSA (Base64) with the private key that a test
 * gives with each purchase, the test's own, whose public half the test sets where the app reads
 * Huawei's public key. No key of the project's making is trusted anywhere.
 */
public final class HmsStandIn {

    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSA";

    /** IAP: no Huawei ID is signed in. */
    public static final int HWID_NOT_LOGIN = 60050;
    /** Account: silent sign-in needs the user's sign-in first. */
    public static final int SIGN_IN_REQUIRED = 2001;
    /** Account: the user left the sign-in screen. */
    public static final int SIGN_IN_CANCELLED = 2012;
    /** IAP: no purchase was set, so the user does not pay. */
    public static final int NOT_PAID = 60001;
    /** IAP: the user left the cashier without paying. */
    public static final int PAYMENT_CANCELLED = 60000;
    /** Update: the store has no newer version. */
    public static final int NO_UPGRADE_INFO = 3;

    /** The HMS sign-in screen (the resolution of "not signed in"). */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.standin.SIGN_IN";
    /** The HMS cashier (the resolution of a purchase intent). */
    public static final String ACTION_PAY = "com.huawei.hms.standin.PAY";

    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_ERROR_MESSAGE = "errMsg";
    public static final String EXTRA_PAYMENT_DATA = "paymentData";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_PURCHASE_SIGNATURE = "inAppDataSignature";
    public static final String EXTRA_UNION_ID = "unionId";
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    /** The key of the purchase that a test set: the user pays the next purchase intent. */
    private static PrivateKey purchaseKey;

    private static AuthAccount account;
    private static final List<String> purchaseData = new ArrayList<String>();
    private static final List<String> purchaseSignatures = new ArrayList<String>();

    private HmsStandIn() {
    }

    // ---- a test's calls ----

    /** A Huawei ID is signed in on this device. */
    public static synchronized void signIn(String unionId, String openId, String displayName) {
        account = new AuthAccount(unionId, openId, displayName);
    }

    public static synchronized void signOut() {
        account = null;
    }

    /** Back to the start: no one signed in, nothing owned, no update in the store. */
    public static synchronized void reset() {
        AppUpdateClient.setStoreUpdate(null);
        account = null;
        purchaseKey = null;
        purchaseData.clear();
        purchaseSignatures.clear();
    }

    /**
     * The data that the sign-in screen ({@link #ACTION_SIGN_IN}) returns: return code 0 and the
     * signed-in account, or {@link #SIGN_IN_CANCELLED} when no one has signed in.
     */
    public static synchronized Intent signInResult() {
        Intent data = new Intent();
        if (account == null) {
            data.putExtra(EXTRA_RETURN_CODE, SIGN_IN_CANCELLED);
            data.putExtra(EXTRA_ERROR_MESSAGE, "sign in cancelled");
        } else {
            data.putExtra(EXTRA_RETURN_CODE, 0);
            data.putExtra(EXTRA_UNION_ID, account.getUnionId());
            data.putExtra(EXTRA_OPEN_ID, account.getOpenId());
            data.putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
        }
        return data;
    }

    /**
     * The signed-in user will pay for the next purchase intent. Huawei signs its payment data and
     * the purchase with this key: the test's own, whose public half the test makes the app trust
     * (or not, to see a bad signature refused).
     */
    public static synchronized void setPurchase(PrivateKey key) {
        purchaseKey = key;
    }

    /**
     * The user pays in the cashier that the purchase intent's resolution started ({@link #ACTION_PAY},
     * as the activity started it). From now on the signed-in ID owns the product. Returns the data the
     * cashier gives back: return code 0 with the purchase data, signed with the purchase's key.
     */
    public static synchronized Intent pay(Intent cashierIntent) {
        if (account == null || purchaseKey == null) {
            throw new IllegalStateException("no Huawei ID is signed in, or no purchase was set");
        }
        if (cashierIntent == null || !ACTION_PAY.equals(cashierIntent.getAction())) {
            throw new IllegalArgumentException("not the HMS cashier's intent: " + cashierIntent);
        }
        try {
            JSONObject payment = new JSONObject(cashierIntent.getStringExtra(EXTRA_PAYMENT_DATA));
            String data = own(payment.getString("packageName"), payment.getString("productId"),
                    payment.optString("productName"), payment.optInt("priceType"), payment.optString("amount"),
                    payment.optString("currency"), payment.optString("country"), payment.optString("developerPayload"),
                    purchaseKey);
            Intent result = new Intent();
            result.putExtra(EXTRA_RETURN_CODE, 0);
            result.putExtra(EXTRA_PURCHASE_DATA, data);
            result.putExtra(EXTRA_PURCHASE_SIGNATURE, sign(data, purchaseKey));
            purchaseKey = null;
            return result;
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad payment data", e);
        }
    }

    /**
     * The signed-in ID owns the product already (bought before, e.g. on another device); Huawei
     * signed the purchase with this key (the test's own).
     */
    public static synchronized void addOwnedPurchase(Context context, String productId, String developerPayload,
                                                     PrivateKey key) {
        if (account == null) {
            throw new IllegalStateException("no Huawei ID is signed in");
        }
        own(context.getPackageName(), productId, productId, 0, "", "CNY", "CN", developerPayload, key);
    }

    private static String own(String packageName, String productId, String productName, int priceType, String price,
                              String currency, String country, String developerPayload, PrivateKey key) {
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "HMS" + System.currentTimeMillis() + purchaseData.size())
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("productName", productName)
                    .put("kind", priceType)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", developerPayload)
                    .put("price", price)
                    .put("currency", currency)
                    .put("country", country)
                    .put("accountUnionId", account.getUnionId());
            String data = purchase.toString();
            purchaseData.add(data);
            purchaseSignatures.add(sign(data, key));
            return data;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- for the stand-in's clients ----

    /** The signed-in account, or null. */
    public static synchronized AuthAccount account() {
        return account;
    }

    /**
     * The signed-in ID's owned purchases of the given price type (none when no one is signed in): data
     * and signature lists, index by index.
     */
    public static synchronized List<List<String>> ownedPurchases(int priceType) {
        List<String> data = new ArrayList<String>();
        List<String> signatures = new ArrayList<String>();
        for (int i = 0; i < purchaseData.size() && account != null; i++) {
            try {
                JSONObject purchase = new JSONObject(purchaseData.get(i));
                if (purchase.optInt("kind") == priceType
                        && account.getUnionId().equals(purchase.optString("accountUnionId"))) {
                    data.add(purchaseData.get(i));
                    signatures.add(purchaseSignatures.get(i));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        List<List<String>> lists = new ArrayList<List<String>>();
        lists.add(data);
        lists.add(signatures);
        return lists;
    }

    /** The intent of the HMS sign-in screen. */
    public static Intent signInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The key of the purchase that a test set, or null: the user does not pay. */
    public static synchronized PrivateKey purchaseKey() {
        return purchaseKey;
    }

    /** Signs the data with the key, as Huawei's servers sign what they return. */
    public static String sign(String data, PrivateKey key) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign with the purchase's key", e);
        }
    }
}

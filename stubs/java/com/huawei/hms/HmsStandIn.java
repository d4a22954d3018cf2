/*
 * Stand-in for Huawei HMS (iap, hwid account, jos, updatesdk, hmf tasks), which no registry here
 * serves. This class is the "device" behind the stand-in's clients: who is signed in to a Huawei ID
 * and what that ID owns. It starts empty, so HMS answers "not signed in", "no owned purchases",
 * "not paid" and "no update". Only a test's own call below signs in or makes a purchase.
 */
package com.huawei.hms;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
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
 * purchases are those a test made; a purchase intent's paymentData is signed, and its resolution is
 * the cashier (action {@link #ACTION_PAY}). Nothing is paid until a test calls {@link #pay(Intent)}
 * with that intent and hands the returned data to the activity as the cashier's result.</li>
 * <li>jos: init succeeds; the update check reports no update.</li>
 * </ul>
 * Data is signed SHA256WithRSA with a test key; its public half, {@link #PUBLIC_KEY}, is the
 * manifest's huawei.public.key. Signatures are Base64.
 */
public final class HmsStandIn {

    /** Public half of the test key (X.509, Base64), as in the manifest's huawei.public.key. */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3PWGWvCGvjsoEaj0SFTRX5TJNsuK4pGEeSdTALl5iPUAUEuHboa7XPIMx/zFnksGa85VJS6NWQ1CdypZfwuojRNP6O/z0xn4Lq1XP8We4qpppVigF5eerk0N4/8eVtsTKyoRk/EEPUDbAjGaqQlbSwyp5/CtwqVBKTfunMTTS3t7JWombMoAaiP63rB13u37fRfpVYPhc2yjjbDg4xbTI4N+LDghuqV3w5eIs78pBxPXDcLLgXLnXirGCXzYpntt/+OTAC+JzgL7qVCVudQBR3JSceUzU3KNUbZU8WXjLFt7is06IdIYPfdu9xxaBPgHgwb4+6OWc0rJQnC3qsofgwIDAQAB";

    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSA";

    /** IAP: no Huawei ID is signed in. */
    public static final int HWID_NOT_LOGIN = 60050;
    /** Account: silent sign-in needs the user's sign-in first. */
    public static final int SIGN_IN_REQUIRED = 2001;
    /** Account: the user left the sign-in screen. */
    public static final int SIGN_IN_CANCELLED = 2012;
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

    /** Private half of the test key (PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDc9YZa8Ia+OygRqPRIVNFflMk2y4rikYR5J1MAuXmI9QBQS4duhrtc8gzH/MWeSwZrzlUlLo1ZDUJ3Kll/C6iNE0/o7/PTGfgurVc/xZ7iqmmlWKAXl56uTQ3j/x5W2xMrKhGT8QQ9QNsCMZqpCVtLDKnn8K3CpUEpN+6cxNNLe3slaiZsygBqI/resHXe7ft9F+lVg+FzbKONsODjFtMjg34sOCG6pXfDl4izvykHE9cNwsuBcudeKsYJfNime23/45MAL4nOAvupUJW51AFHclJx5TNTco1RtlTxZeMsW3uKzToh0hg99273HFoE+AeDBvj7o5ZzSslCcLeqyh+DAgMBAAECggEAaqm5UGgA247qAlBpkAslwTqtQV7Tbhjp9qQ1jMl8MlF288vqFkBC7RTJd7b9XLMB6APEFX1Z7W2ZsrXGWy5xEJ0Me7ltne/Q3xN9ZUMMNoYmFpPoQEtIZgK7XF74sdvybmlR7/UuYzVOI8p3SvdB00JLOLR15NrqUC/4Z0QabbpJ4RtLyiVBk/RxuWPLvGfxiLN6JHJxii0KfOpwf+54QXVsVxJ6TOIsuizYm5YMHGtvijtQOmSBMecxFH/AY271z/B4WPPxWXmzXu/0WD29tNWLAlVBW/4GlglvftxkkGUvbcfdCHa7tiuik0kyxKl+HuOTcjaHFOeI48ENA0hcxQKBgQDzptlWm801DsKvesUcCFPfY21RVM+1iHfoCs6oDFjZ1fvX/jQYTdPwOammF0DmhGQsCmlFNOYD9PKxfzeDzCU8ZdbFtYdtgx1AHG8v0dzIK6IK4PVzUHhSm0F0OumL0kcwQssn4u9wdwFmzLTsz2ZKK+/WiJ4IzI1Ns2xPKMCjnQKBgQDoKEKICZcPmjznV9me2kY2loZMeTAPFuDWT+KL4Aceha+0rSx0/O+Nue0FaDfYrCk0dgibEb6Wky9Gv7o3UeZrB+pu53B2x/c3aYY0My3tzfzPhw/vIP3G6rbIO31L8rHkyhAnGIswO2ST4aCLADNzRZLl04veY5WacXQxH8k1nwKBgQCsy3FrWMcpj7RGWt0bSlShIpROj8VWyteuuqtgxpDkvDsFLYSoj9l0jpBf+DHQyad5DFEoAaH2wGq1srEeSVNHCDpOsLTA17GQ3BmGYmEfnMIo0O2BwFn0y6KZ2YXz4UcXVOda/DgvHFbkHt1Y7KVwiMRo8y6QsvCrYEm5wf8MiQKBgCYaFXFGQaip470ESg8sO8HRypDaguy3EIeb7M6QIhr8Te4VTeqVaKuWDDSK+j9xYgHeLWNl8iW8WlH+PY2+v1Zpoiw5h9e20fgiNYhzreINoKRewlq4y23OL9mFCfdhCZlHIIeKG6360XMD4NlvWwJcNNPLeHUzWuZSIIO/d8J5AoGBAMkjCjktdJwn+6SxmXFcu9QFYL+zoXZuquvXmrru1yHqhhZj2eNg2eLcIU0iXyLtP9b4ixvzA+3CvMYvJwTSfl2EPwWcrre9wC+uO03CghTtkjbbEZpBazpWlpL391gt/3qg3Z0VcVmJeGnfzI4HYBk718rGOutxNvBprF2O52r8";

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

    /** Back to the start: no one signed in, nothing owned. */
    public static synchronized void reset() {
        account = null;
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
     * The user pays in the cashier that the purchase intent's resolution started ({@link #ACTION_PAY},
     * as the activity started it). From now on the signed-in ID owns the product. Returns the data the
     * cashier gives back: return code 0 with the signed purchase data.
     */
    public static synchronized Intent pay(Intent cashierIntent) {
        if (account == null) {
            throw new IllegalStateException("no Huawei ID is signed in");
        }
        if (cashierIntent == null || !ACTION_PAY.equals(cashierIntent.getAction())) {
            throw new IllegalArgumentException("not the HMS cashier's intent: " + cashierIntent);
        }
        try {
            JSONObject payment = new JSONObject(cashierIntent.getStringExtra(EXTRA_PAYMENT_DATA));
            String data = own(payment.getString("packageName"), payment.getString("productId"),
                    payment.optString("productName"), payment.optInt("priceType"), payment.optString("amount"),
                    payment.optString("currency"), payment.optString("country"), payment.optString("developerPayload"));
            Intent result = new Intent();
            result.putExtra(EXTRA_RETURN_CODE, 0);
            result.putExtra(EXTRA_PURCHASE_DATA, data);
            result.putExtra(EXTRA_PURCHASE_SIGNATURE, sign(data));
            return result;
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad payment data", e);
        }
    }

    /** The signed-in ID owns the product already (bought before, e.g. on another device). */
    public static synchronized void addOwnedPurchase(Context context, String productId, String developerPayload) {
        if (account == null) {
            throw new IllegalStateException("no Huawei ID is signed in");
        }
        own(context.getPackageName(), productId, productId, 0, "", "CNY", "CN", developerPayload);
    }

    private static String own(String packageName, String productId, String productName, int priceType, String price,
                              String currency, String country, String developerPayload) {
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
            purchaseSignatures.add(sign(data));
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

    /** The owned purchases of the given price type: data and signature lists, index by index. */
    public static synchronized List<List<String>> ownedPurchases(int priceType) {
        List<String> data = new ArrayList<String>();
        List<String> signatures = new ArrayList<String>();
        for (int i = 0; i < purchaseData.size(); i++) {
            try {
                if (new JSONObject(purchaseData.get(i)).optInt("kind") == priceType) {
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

    /** Signs the data with the test key, as Huawei's servers sign what they return. */
    public static String sign(String data) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign with the test key", e);
        }
    }
}

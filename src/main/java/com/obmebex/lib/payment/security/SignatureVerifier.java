package com.obmebex.lib.payment.security;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 华为支付数据的签名校验: SHA256WithRSA, 公钥与签名都是 Base64 编码(公钥为 X.509 格式).
 */
public class SignatureVerifier {

    public static final String KEY_ALGORITHM = "RSA";

    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSA";

    private SignatureVerifier() {
    }

    /**
     * 校验 data 的签名
     *
     * @param data      被签名的数据(UTF-8)
     * @param sign      Base64 编码的签名
     * @param publicKey Base64 编码的公钥
     * @return 签名与数据、公钥相符时返回 true; 任一参数为空、公钥或签名无法解析时返回 false
     */
    public static boolean verify(String data, String sign, String publicKey) {
        // Null and empty input both fail here, before any key or signature work.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            // A new KeyFactory and Signature are made on each call, so concurrent calls share no
            // verifier state.
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PublicKey key = keyFactory.generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(key);
            // The bytes must match what was signed, so the charset must stay UTF-8.
            signature.update(data.getBytes("UTF-8"));
            // Returns false on a mismatch. Malformed signature bytes throw instead and are caught
            // below.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // 无效的公钥或签名(含 Base64 解码失败)都算校验失败
            return false;
        }
    }
}

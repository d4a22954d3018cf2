package com.obmebex.lib.payment.handler;

import com.obmebex.gdx.proguard.ReflectionBase;

/**
 * Holds the key used to check Huawei purchase signatures; it must be set before a purchase is
 * verified.
 */
public class HuaweiIAPConstant implements ReflectionBase {

	/**
	 * huawei iap server public key
	 */
	public static String publicKey;
}

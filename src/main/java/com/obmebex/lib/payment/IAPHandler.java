/*
 * Channel handler contract; PaymentManager builds implementations by reflection and calls init or
 * pay.
 */
package com.obmebex.lib.payment;

import android.app.Activity;

import com.obmebex.gdx.proguard.ReflectionBase;

/**
 * 支付接口
 */
public interface IAPHandler extends ReflectionBase {

    void pay(Activity activity);

    void init(Activity activity);
}

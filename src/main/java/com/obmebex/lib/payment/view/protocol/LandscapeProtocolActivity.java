/*
 * Reuses the payment protocol page unchanged under its own activity class.
 */
package com.obmebex.lib.payment.view.protocol;

public class LandscapeProtocolActivity extends PaymentProtocolActivity {
}

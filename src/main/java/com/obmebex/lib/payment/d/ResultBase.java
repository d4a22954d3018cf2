/*
 * Empty class with no members; it adds nothing beyond Object.
 */
package com.obmebex.lib.payment.d;

public class ResultBase {
}

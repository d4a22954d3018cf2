package payment.client.api.core;

/**
 * OPPO 支付订单接口. No call is made through it yet; it is a key of ObjectCache.
 */
public interface OppoOrderApi {
}

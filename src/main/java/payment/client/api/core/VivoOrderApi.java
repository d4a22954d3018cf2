package payment.client.api.core;

/**
 * vivo 支付订单接口. No call is made through it yet; it is a key of ObjectCache.
 */
public interface VivoOrderApi {
}

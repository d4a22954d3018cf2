package payment.client.api.core;

/**
 * Image API. No call is made through it yet; it is a key of ObjectCache.
 */
public interface ImageApi {
}

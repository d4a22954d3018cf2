package payment.client.api.core;

/**
 * 版本接口. No call is made through it yet; it is a key of ObjectCache.
 */
public interface VersionApi {
}

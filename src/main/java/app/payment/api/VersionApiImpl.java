package app.payment.api;

import payment.client.api.core.VersionApi;

/**
 * Client behind the VersionApi key; no call is made through it yet.
 */
public class VersionApiImpl extends BaseApiClient implements VersionApi {
}

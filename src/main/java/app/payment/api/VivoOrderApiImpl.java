package app.payment.api;

import payment.client.api.core.VivoOrderApi;

/**
 * Client behind the VivoOrderApi key; no call is made through it yet.
 */
public class VivoOrderApiImpl extends BaseApiClient implements VivoOrderApi {
}

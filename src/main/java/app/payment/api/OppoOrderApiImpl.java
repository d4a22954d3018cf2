package app.payment.api;

import payment.client.api.core.OppoOrderApi;

/**
 * Client behind the OppoOrderApi key; no call is made through it yet.
 */
public class OppoOrderApiImpl extends BaseApiClient implements OppoOrderApi {
}

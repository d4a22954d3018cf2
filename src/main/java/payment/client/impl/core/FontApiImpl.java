package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.FontApi;

/**
 * Client behind the FontApi key; no call is made through it yet.
 */
public class FontApiImpl extends BaseApiClient implements FontApi {
}

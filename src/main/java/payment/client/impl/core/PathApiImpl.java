package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.PathApi;

/**
 * Client behind the PathApi key; no call is made through it yet.
 */
public class PathApiImpl extends BaseApiClient implements PathApi {
}

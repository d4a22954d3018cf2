package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.LevelApi;

/**
 * Client behind the LevelApi key; no call is made through it yet.
 */
public class LevelApiImpl extends BaseApiClient implements LevelApi {
}

package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.SoundApi;

/**
 * Client behind the SoundApi key; no call is made through it yet.
 */
public class SoundApiImpl extends BaseApiClient implements SoundApi {
}

package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.TextureApi;

/**
 * Client behind the TextureApi key; no call is made through it yet.
 */
public class TextureApiImpl extends BaseApiClient implements TextureApi {
}

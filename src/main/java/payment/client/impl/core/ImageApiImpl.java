package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.ImageApi;

/**
 * Client behind the ImageApi key; no call is made through it yet.
 */
public class ImageApiImpl extends BaseApiClient implements ImageApi {
}

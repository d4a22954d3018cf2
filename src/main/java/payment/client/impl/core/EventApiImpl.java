package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import payment.client.api.core.EventApi;

/**
 * Client behind the EventApi key; no call is made through it yet.
 */
public class EventApiImpl extends BaseApiClient implements EventApi {
}

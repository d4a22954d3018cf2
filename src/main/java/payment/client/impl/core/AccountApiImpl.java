/*
 * Serves QR login over HTTP. Each call builds a LinkedHashMap of fields, turns it into a JSON body
 * with toJson, and posts it to an account path, expecting a StringResponse. fetchQrToken and
 * queryScanStatus forward to requestLoginTicket and checkLoginTicket, so both names reach the same
 * endpoints.
 */
package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import payment.client.api.core.AccountApi;
import rest.client.ResponseCallback;

/**
 * 扫码登录接口的 HTTP 实现.
 */
public class AccountApiImpl extends BaseApiClient implements AccountApi {

    @Override
    public void requestLoginTicket(ResponseCallback<StringResponse> callback) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        // No fields are needed to issue a ticket, but a body is still posted, built from the empty
        // map.
        post("account/ticket", toJson(fields), StringResponse.class, callback);
    }

    @Override
    public void checkLoginTicket(String ticket, ResponseCallback<StringResponse> callback) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("ticket", ticket);
        post("account/ticket/status", toJson(fields), StringResponse.class, callback);
    }

    @Override
    public void fetchQrToken(ResponseCallback<StringResponse> callback) {
        // This forwards rather than duplicating the request, so a change to the ticket endpoint
        // only has to be made once.
        requestLoginTicket(callback);
    }

    @Override
    public void queryScanStatus(String ticket, ResponseCallback<StringResponse> callback) {
        checkLoginTicket(ticket, callback);
    }
}

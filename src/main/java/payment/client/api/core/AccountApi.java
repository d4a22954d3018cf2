package payment.client.api.core;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import rest.client.ResponseCallback;

/**
 * 扫码登录接口. A ticket is shown as a QR code; once a phone has scanned it, its status gives the
 * phone's account. Each call has two names, both in use.
 */
public interface AccountApi {

    /**
     * errorCode 0: string is a new login ticket.
     */
    void requestLoginTicket(ResponseCallback<StringResponse> callback);

    /**
     * errorCode 0: the ticket was scanned and string is the account (a phone number); any other
     * code: not yet.
     */
    void checkLoginTicket(String ticket, ResponseCallback<StringResponse> callback);

    /**
     * Same as requestLoginTicket.
     */
    void fetchQrToken(ResponseCallback<StringResponse> callback);

    /**
     * Same as checkLoginTicket.
     */
    void queryScanStatus(String ticket, ResponseCallback<StringResponse> callback);
}

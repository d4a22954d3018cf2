/*
 * Declares the single call that fetches a user's redemption codes as a list.
 */
package payment.client.api.core;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

import rest.client.ResponseCallback;

/**
 * 兑换码接口.
 */
public interface CdkeyApi {

    void getCdkeys(String userId, ResponseCallback<List<CdkeyInfo>> callback);
}

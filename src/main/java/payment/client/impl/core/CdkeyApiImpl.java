/*
 * Fetches a user's redemption codes by posting the user id as JSON to the cdkey list path and
 * handing the decoded list to the callback.
 */
package payment.client.impl.core;

import app.payment.api.BaseApiClient;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import payment.client.api.core.CdkeyApi;
import rest.client.ResponseCallback;

/**
 * 兑换码接口的 HTTP 实现.
 */
public class CdkeyApiImpl extends BaseApiClient implements CdkeyApi {

    @Override
    public void getCdkeys(String userId, ResponseCallback<List<CdkeyInfo>> callback) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("userId", userId);
        // ArrayList.class and CdkeyInfo.class are passed separately because a generic type such as
        // List<CdkeyInfo> has no class literal of its own.
        post("cdkey/list", toJson(fields), ArrayList.class, CdkeyInfo.class, callback);
    }
}

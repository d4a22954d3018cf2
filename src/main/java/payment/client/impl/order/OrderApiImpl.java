/*
 * Posts Huawei payment requests. createOrder puts six named fields into a LinkedHashMap, turns the
 * map into a JSON body, and posts it to the order path, expecting a HuaweiOrderV2. syncPurchases
 * posts its argument unchanged to the sync path and expects a StringResponse.
 */
package payment.client.impl.order;

import app.payment.api.BaseApiClient;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.auth.data.v2_1.HuaweiOrderV2;

import java.util.LinkedHashMap;
import java.util.Map;

import payment.client.api.order.OrderApi;
import rest.client.ResponseCallback;

/**
 * 订单接口的 HTTP 实现.
 */
public class OrderApiImpl extends BaseApiClient implements OrderApi {

    @Override
    public void createOrder(String userId, String productId, String appId, String moduleId, String channel,
                            String useCoin, ResponseCallback<HuaweiOrderV2> callback) {
        // LinkedHashMap keeps the six fields in the order they are put below.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("userId", userId);
        fields.put("productId", productId);
        fields.put("appId", appId);
        fields.put("moduleId", moduleId);
        fields.put("channel", channel);
        // useCoin is sent as the string the caller gives ("true" or "false"), not converted to a
        // boolean.
        fields.put("useCoin", useCoin);
        post("order/huawei", toJson(fields), HuaweiOrderV2.class, callback);
    }

    @Override
    public void syncPurchases(String purchases, ResponseCallback<StringResponse> callback) {
        // The purchases are already a JSON array; it is the whole body.
        post("order/huawei/sync", purchases, StringResponse.class, callback);
    }
}

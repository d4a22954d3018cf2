package payment.client.api.order;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.auth.data.v2_1.HuaweiOrderV2;

import rest.client.ResponseCallback;

/**
 * 订单接口: 创建华为支付订单, 同步华为已购商品.
 */
public interface OrderApi {

    /**
     * The arguments come in the order PaymentManager's getters give them: its order id is the
     * product id, its product id the module id and its token the channel; useCoin is "true" or
     * "false".
     */
    void createOrder(String userId, String productId, String appId, String moduleId, String channel,
                     String useCoin, ResponseCallback<HuaweiOrderV2> callback);

    /**
     * purchases is a JSON array of {"data": purchase data, "signature": its signature}; errorCode 0
     * means the server accepted them, otherwise string is its message.
     */
    void syncPurchases(String purchases, ResponseCallback<StringResponse> callback);
}

package com.obmebex.ws.auth.data.v2_1;

import com.obmebex.gdx.proguard.Keep;

/**
 * 服务器为华为应用内支付创建的订单. The amount is a string, as the HMS purchase request takes it;
 * the developer payload lets the server match the purchase to this order.
 */
public class HuaweiOrderV2 implements Keep {

    private String productId;
    private String productName;
    private String amount;
    private String developerPayload;

    /**
     * The fields have no setters. They can only be filled reflectively, as a reader does after
     * calling this no-argument constructor.
     */
    public HuaweiOrderV2() {
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}

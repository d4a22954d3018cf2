package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

import java.util.List;

/**
 * 用户在各模块的商品及购买状态. A null product list means the user's device limit is reached.
 */
public class UserPaymentInfo implements Keep {

    private List<UserProductInfo> products;

    public UserPaymentInfo() {
    }

    /**
     * This is null, not empty, when the device limit is reached. Check for null before iterating.
     */
    public List<UserProductInfo> getProducts() {
        return products;
    }
}

/*
 * Public-field product record for a user: ids, name, description, three price strings, coin limits
 * and extras, a purchase flag, and four transient fields that serialization honoring the modifier
 * leaves out.
 */
package com.obmebex.ws.payment.data.v2_0;

import com.obmebex.gdx.proguard.Keep;

public class UserProductInfo implements Keep {

    public String productId;
    public String name;
    public String description;
    // 商品原价
    public String localOriginalPrice;
    // 折扣价
    public String localDiscountPrice;
    // 实际价格
    public String localActualPrice;
    public String extras;
    public String userCoinLimit;
    public String maxCoinLimit;
    public boolean isPurchased;
    public String moduleId;
    public transient String appKey;
    public transient String signature;
    public transient String channel;
    public transient String token;
}

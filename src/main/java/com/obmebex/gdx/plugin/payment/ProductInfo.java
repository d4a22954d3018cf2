/*
 * Product record with no setters, filled either by the ten-argument constructor or by reflection
 * through the private no-arg constructor. Besides its getters, it decides whether the product
 * counts as discounted by comparing the original price with the current one.
 */
package com.obmebex.gdx.plugin.payment;

import com.obmebex.gdx.proguard.Keep;

/**
 * 商品信息,由服务器返回的 UserProductInfo 构造,保存后可再读出
 */
public class ProductInfo implements Keep {

    private String moduleId;
    private String productId;
    private String name;
    private String description;
    private String note;
    /**
     * Prices are kept as the strings received; isDiscounted parses them only when it is called.
     */
    private String localPrice;
    private String localPriceUsingCoin;
    private String localOriginalPrice;
    private String coinDiscount;
    private boolean purchased;

    /**
     * 供反序列化使用
     */
    private ProductInfo() {
    }

    public ProductInfo(String moduleId, String productId, String name, String description, String note,
                       String localPrice, String localPriceUsingCoin, String localOriginalPrice,
                       String coinDiscount, boolean purchased) {
        this.moduleId = moduleId;
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.note = note;
        this.localPrice = localPrice;
        this.localPriceUsingCoin = localPriceUsingCoin;
        this.localOriginalPrice = localOriginalPrice;
        this.coinDiscount = coinDiscount;
        this.purchased = purchased;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getLocalPriceUsingCoin() {
        return localPriceUsingCoin;
    }

    public String getLocalOriginalPrice() {
        return localOriginalPrice;
    }

    public String getCoinDiscount() {
        return coinDiscount;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * 是否打折: 给出了原价, 且原价高于现价 (价格不是数字时, 按原价与现价是否不同)
     */
    public boolean isDiscounted() {
        // A missing or empty original price, or a null current price, means no discount.
        if (localOriginalPrice == null || localOriginalPrice.length() == 0 || localPrice == null) {
            return false;
        }
        try {
            // Numeric comparison: original 12.00 against current 6.00 gives true, while an equal
            // or lower original gives false.
            return Double.parseDouble(localOriginalPrice) > Double.parseDouble(localPrice);
        } catch (NumberFormatException e) {
            // If either value fails to parse, plain text comparison decides instead, so "free"
            // against "1.99" counts as discounted just because the strings differ.
            return !localOriginalPrice.equals(localPrice);
        }
    }
}

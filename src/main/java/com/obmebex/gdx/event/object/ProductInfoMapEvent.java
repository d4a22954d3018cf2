/*
 * Result carrying a HashMap of ProductInfo keyed by string, built either from that map or from a
 * Throwable cause.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;
import com.obmebex.gdx.plugin.payment.ProductInfo;

import java.util.HashMap;

/**
 * 表示商品信息获取后的事件
 */
public class ProductInfoMapEvent extends Result<HashMap<String, ProductInfo>> {

    public ProductInfoMapEvent(HashMap<String, ProductInfo> data) {
        super(data);
    }

    public ProductInfoMapEvent(Throwable cause) {
        super(cause);
    }
}

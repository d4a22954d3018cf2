package com.obmebex.gdx.game;

import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;

/**
 * 绘制层: 同一 z-order 的实体, 按加入顺序绘制。由 {@link DrawOrder#rebuildLayers()} 生成。
 */
public class DrawLayer extends ArrayList<Entity> {

    /**
     * Fixed at construction; every entity added later shares this z-order.
     */
    private final int zOrder;

    public DrawLayer(int zOrder) {
        this.zOrder = zOrder;
    }

    /**
     * @return 本层的 z-order
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * @return 绘制本层时传给 {@link com.obmebex.gdx.entity.Renderable} 的层号, 即本层的 z-order
     */
    public int getLayerInfo() {
        // Returns the same value as getZOrder.
        return zOrder;
    }
}

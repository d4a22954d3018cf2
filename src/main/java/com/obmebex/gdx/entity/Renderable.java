package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * 可渲染
 */
public interface Renderable {

    /**
     * @return 渲染索引列表
     */
    int[] getIndices();

    /**
     * 渲染
     *
     * @param batch
     *            渲染批量
     * @param index
     *            渲染索引
     */
    void draw(Batch batch, int index);

}

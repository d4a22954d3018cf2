package com.obmebex.gdx.io.persistent.property;

/**
 * 持久性变量的初值提供者: 没有可用的已保存值时创建一个值
 *
 * @param <T> 值类型
 */
public interface ValueProvider<T> {

    /**
     * @return 新的值; 返回 null 时使用默认值
     */
    T create();
}

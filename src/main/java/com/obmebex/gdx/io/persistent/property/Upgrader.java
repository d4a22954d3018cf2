package com.obmebex.gdx.io.persistent.property;

/**
 * 持久性变量的升级器: 已保存的值版本不同时, 把旧值转换为当前版本的值
 *
 * @param <T> 值类型
 */
public interface Upgrader<T> {

    /**
     * @param value       已保存的旧值
     * @param fromVersion 已保存值的版本
     * @param toVersion   当前版本
     * @return 升级后的值; 返回 null 表示旧值无法使用, 变量会被重置
     */
    T upgrade(T value, String fromVersion, String toVersion);
}

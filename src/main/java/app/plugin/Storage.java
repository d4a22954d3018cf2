package app.plugin;

/**
 * 存储管理
 *
 */
public interface Storage {

    /**
     * 查找键值对是否存在
     * @param key 键
     * @return 返回键值对是否存在
     */
    boolean has(String key);

    /**
     * 查找键对应值
     * @param key 键
     * @param clazz 类类型
     * @param <T> 类类型
     * @return 值
     */
    <T> T getValue(String key, Class<T> clazz);

    /**
     * 查找键对应值, 如果键不存在, 返回默认值
     * @param key 键
     * @param clazz 类类型
     * @param defaultValue 默认值
     * @param <T> 类类型
     * @return 值
     */
    <T> T getOrDefault(String key, Class<T> clazz, T defaultValue);

    /**
     * 存储键值对
     * @param key 键
     * @param value 值
     * @return 返回是否存储成功
     */
    boolean put(String key, Object value);

    /**
     * 删除键值对
     * @param key 键
     * @return 返回是否删除成功
     */
    boolean remove(String key);

}

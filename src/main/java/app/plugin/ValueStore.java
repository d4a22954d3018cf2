/*
 * Declares a key-value store whose has, put and remove calls return booleans.
 */
package app.plugin;

/**
 * 具有 Key Value 存储功能的服务
 *
 */
public interface ValueStore {

    boolean has(String key);

    <T> T getValue(String key, Class<T> clazz);

    boolean put(String key, Object object);

    boolean remove(String key);

}

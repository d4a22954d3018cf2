package app.plugin;

/**
 * 用于缓存各种数据的服务。
 *
 */
public interface Cache {

    /**
     * 按类型获取缓存的对象
     */
    <T> T get(Class<T> clazz);

    /**
     * 立即清除缓存中的所有数据
     */
    void clear();

}

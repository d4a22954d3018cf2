package app.pool;

/**
 * 对象池内对象的工厂类
 */
public interface PoolFactory<T extends Poolable> {

    /**
     * 创建一个对象
     */
    T create();

}

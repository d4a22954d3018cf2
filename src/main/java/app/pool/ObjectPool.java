/*
 * Pool of Poolable items created by the factory at construction; an item is free when its isBusy
 * returns false.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象池类
 */
public class ObjectPool<T extends app.pool.Poolable> {

    protected List<T> items = new ArrayList<T>();

    protected app.pool.PoolFactory<T> factory;

    public ObjectPool(int size, app.pool.PoolFactory<T> factory) {
        this.factory = factory;

        for (int i = 0; i < size; i++) {
            items.add(factory.create());
        }
    }

    public app.pool.PoolFactory<T> getFactory() {
        return factory;
    }

    /**
     * Returns the pool's own list, so changes to it change the pool.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 获取是否有空闲的对象
     */
    public boolean hasFree() {
        for (T obj : items) {
            if (!obj.isBusy()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取空闲的对象，返回对象自身
     */
    public T obtain() {
        // Returns the first non-busy item in list order after resetting it, or null when all items
        // are busy. The pool does not mark the item busy, so the item's own isBusy decides whether
        // the next obtain returns it again.
        for (T obj : items) {
            if (!obj.isBusy()) {
                obj.reset();
                return obj;
            }
        }

        return null;
    }

}

/*
 * Pool that starts empty and grows on demand: obtain reuses a free item found by the base search,
 * or else creates one with the factory and keeps it.
 */
package app.pool;

/**
 * 缺省为可伸缩的对象池类
 */
public class ExpandingPool<T extends app.pool.Poolable> extends app.pool.ObjectPool<T> {

    public ExpandingPool(app.pool.PoolFactory<T> factory) {
        super(0, factory);
    }

    @Override
    public T obtain() {
        T obj = super.obtain();

        if (obj != null) {
            return obj;
        } else {
            obj = this.factory.create();
            this.items.add(obj);
        }

        return obj;
    }

    /**
     * Always true, because obtain creates an item whenever none is free.
     */
    @Override
    public boolean hasFree() {
        return true;
    }

}

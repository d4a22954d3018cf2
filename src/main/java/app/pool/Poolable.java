package app.pool;

/**
 * 可放入对象池内的对象
 */
public interface Poolable {

    /**
     * 重置方法，用于复用实例
     */
    void reset();

    /**
     * 判断对象是否正在使用
     */
    boolean isBusy();

}

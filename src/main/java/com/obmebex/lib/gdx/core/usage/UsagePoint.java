/*
 * Holds the usage point count behind a lazily created singleton. The count is read from object
 * storage once the task runner service reports ready. The class also passes through a progress
 * ratio from a pluggable ScaleSource.
 */
package com.obmebex.lib.gdx.core.usage;

import app.plugin.ServiceLocator;

/**
 * 使用积分
 */
public class UsagePoint {

    public static final String USAGE_POINT_KEY = "com.obmebex.lib.gdx.core.usage.point";

    private static UsagePoint instance;

    private int point;

    /** 进度来源, 如已完成关卡的比例 */
    private ScaleSource scaleSource;


    /**
     * The point is read only after the taskRunner service reports ready, so point stays 0 until then.
     */
    public UsagePoint() {
        // 等服务就绪后再加载积分
        ServiceLocator.taskRunner.onReady(new Runnable() {
            @Override
            public void run() {
                loadPoint();
            }
        });
    }

    private int loadPoint() {
        // Storage is read only while point is 0, so a non-zero value is loaded once. A stored 0 is
        // read again on every call.
        if (this.point == 0 && ServiceLocator.objectStorage.has(USAGE_POINT_KEY)) {
            this.point = ServiceLocator.objectStorage.getValue(USAGE_POINT_KEY, Integer.class);
        }
        return this.point;
    }

    private void savePoint() {
        // Writes back whatever loadPoint returns, so the stored value is pulled in first if point
        // is still 0.
        ServiceLocator.objectStorage.put(USAGE_POINT_KEY, (Integer) loadPoint());
    }

    public void setScaleSource(ScaleSource scaleSource) {
        this.scaleSource = scaleSource;
    }

    /**
     * @return 进度来源给出的比例, 未设置来源时为 0
     */
    public float getScale() {
        // Returns 0 until setScaleSource has been called with a non-null source.
        return scaleSource != null ? scaleSource.getScale() : 0;
    }

    public static UsagePoint getInstance() {
        if (instance == null) {
            instance = new UsagePoint();
        }
        return instance;
    }
}

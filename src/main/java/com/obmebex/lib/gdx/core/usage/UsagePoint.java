package com.obmebex.lib.gdx.core.usage;

import app.plugin.ServiceLocator;

/**
 * 使用积分
 */
public class UsagePoint {

    public static final String USAGE_POINT_KEY = "com.obmebex.lib.gdx.core.usage.point";

    private static UsagePoint instance;

    private int point;


    /**
     * The point is read only after the rewards service reports ready, so point stays 0 until then.
     */
    public UsagePoint() {
        // 等服务就绪后再加载积分
        ServiceLocator.rewards.onReady(new Runnable() {
            @Override
            public void run() {
                loadPoint();
            }
        });
    }

    private int loadPoint() {
        // Reads storage only while point is 0, so a stored value is loaded once and an in-memory
        // nonzero value wins.
        if (this.point == 0 && ServiceLocator.achievements.has(USAGE_POINT_KEY)) {
            this.point = ServiceLocator.achievements.getValue(USAGE_POINT_KEY, Integer.class);
        }
        return this.point;
    }

    private void savePoint() {
        // Saves the current point, loading it first if it is still 0.
        ServiceLocator.achievements.put(USAGE_POINT_KEY, (Integer) loadPoint());
    }

    public void setScaleSource(ScaleSource scaleSource) {

    }

    /**
     * Lazy singleton with no locking; the first call registers the onReady load.
     */
    public static UsagePoint getInstance() {
        if (instance == null) {
            instance = new UsagePoint();
        }
        return instance;
    }
}

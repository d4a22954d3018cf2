/*
 * Forwards the game's tracking calls to the AnalyticsHub singleton, together with the Android
 * activity taken from the libGDX host. There are four kinds of call: screen views, events with
 * category, label and duration, events with a parameter map, and exceptions. Each method does
 * nothing while Gdx.app is null. Otherwise it assumes Gdx.app is a GdxHost.
 */
package com.obmebex.lib.gdx.android.plugin;

import app.plugin.EventTracker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.lib.analytics.AnalyticsHub;

import java.util.Map;

/**
 * 应用统计, 监测事件
 */
public class AnalyticsPlugin implements EventTracker {

    /**
     * 记录页面加载事件
     */
    @Override
    public void trackEvent(String screenName) {
        // The null check only guards the time before the libGDX application exists. A non-GdxHost
        // application still fails at the cast below.
        if (Gdx.app != null) {
            AnalyticsHub.getInstance().trackScreen(((GdxHost) Gdx.app).getActivity(), screenName);
        }
    }

    /**
     * 记录带分类和标签的事件
     */
    @Override
    public void trackTimed(String event, String category, String label, long duration) {
        if (Gdx.app != null) {
            AnalyticsHub.getInstance().trackEvent(((GdxHost) Gdx.app).getActivity(), event, category, label, duration);
        }
    }

    /**
     * 记录带参数的事件
     */
    @Override
    public void trackWithParams(String event, Map<String, String> param) {
        if (Gdx.app != null) {
            AnalyticsHub.getInstance().trackEventWithParams(((GdxHost) Gdx.app).getActivity(), event, param);
        }
    }

    /**
     * 记录异常事件
     */
    @Override
    public void trackError(Throwable t) {
        if (Gdx.app != null) {
            AnalyticsHub.getInstance().trackException(((GdxHost) Gdx.app).getActivity(), t);
        }
    }

}

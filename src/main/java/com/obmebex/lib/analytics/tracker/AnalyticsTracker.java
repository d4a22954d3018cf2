/*
 * Contract for an analytics backend: pause and resume hooks, screen and event tracking, caught
 * exceptions, and the user's sign-in state.
 */
package com.obmebex.lib.analytics.tracker;

import android.app.Activity;

import java.util.Map;

/**
 * 统计接口: AnalyticsHub 把每个调用转发给所有加入的 Tracker (友盟, Bugly, Google Analytics)
 */
public interface AnalyticsTracker {

    void onPause(Activity activity);

    void onResume(Activity activity);

    /**
     * 进入页面
     */
    void trackScreen(Activity activity, String activityName);

    void trackEvent(Activity activity, String category, String action, String label, long value);

    /**
     * Event given by a free-form name with string key-value parameters, instead of the fixed
     * four-field form above.
     */
    void trackEventWithParams(Activity activity, String event, Map<String, String> params);

    /**
     * 已捕获的异常
     */
    void trackException(Activity activity, Throwable e);

    /**
     * 用户登录
     */
    void signIn(String userId);

    /**
     * 用户登出
     */
    void signOff();
}

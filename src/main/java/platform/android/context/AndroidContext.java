/*
 * Holds the Application and the current ActivityHolder in static fields; both read as null until
 * their setters run.
 */
package platform.android.context;

import android.app.Application;

import platform.android.activity.ActivityHolder;

/**
 * 框架层的安卓上下文: 应用与当前 Activity 的持有者, 由启动器在创建游戏前设置
 */
public class AndroidContext {

    private static Application application;

    /**
     * The holder keeps only a weak reference, so getActivity can return null even after a holder
     * has been set.
     */
    private static ActivityHolder activityHolder;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AndroidContext.application = application;
    }

    public static ActivityHolder getActivityHolder() {
        return activityHolder;
    }

    public static void setActivityHolder(ActivityHolder activityHolder) {
        AndroidContext.activityHolder = activityHolder;
    }
}

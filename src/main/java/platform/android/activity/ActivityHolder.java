package platform.android.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 持有当前的 Activity. 只保留弱引用, Activity 销毁后不会因此泄漏
 */
public class ActivityHolder {

    private WeakReference<Activity> activity;

    public ActivityHolder(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    /**
     * @return 持有的 Activity, 已被回收时为 null
     */
    public Activity getActivity() {
        // Check for null on every call. Keep the result in a local, not a field, so the Activity
        // is never held strongly.
        return activity.get();
    }
}

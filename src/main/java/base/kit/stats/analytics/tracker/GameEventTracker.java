/*
 * Turns the two lifecycle callbacks it receives into one fixed analytics event. Both onResume and
 * onPageStart call report, which builds a parameter map holding the label and app id from the
 * constructor, an action of "resume" or "page" and, for pages, the page name. The map goes to the
 * analytics hub under the event name given at construction.
 */
package base.kit.stats.analytics.tracker;

import android.app.Activity;

import app.analytics.tracker.AnalyticsTracker;

import com.obmebex.lib.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏打点归总: 把 AnalyticsManager 收到的回调 (回到游戏, 打开页面) 作为同一个事件
 * 交给 AnalyticsHub 的各个统计 (友盟等), 参数带上标签、应用id 与动作
 */
public class GameEventTracker implements AnalyticsTracker {

    /**
     * Fallback Activity, used when a callback passes null.
     */
    private Activity activity;
    // 事件名
    private String event;
    // 标签
    private String label;
    private String appId;

    public GameEventTracker(Activity activity, String event, String label, String appId) {
        this.activity = activity;
        this.event = event;
        this.label = label;
        this.appId = appId;
    }

    @Override
    public void onResume(Activity activity) {
        report(activity, "resume", null);
    }

    @Override
    public void onPageStart(Activity activity, String pageName) {
        report(activity, "page", pageName);
    }

    private void report(Activity activity, String action, String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("label", label);
        params.put("app_id", appId);
        params.put("action", action);
        // page is null for resume events, so they carry no page key; a null pageName from
        // onPageStart leaves the key out the same way.
        if (page != null) {
            params.put("page", page);
        }
        // 回调未带 Activity 时使用创建时的 Activity
        AnalyticsHub.getInstance().trackEventWithParams(activity != null ? activity : this.activity, event, params);
    }
}

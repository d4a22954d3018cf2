/*
 * Keeps one lazily created manager holding a list of analytics trackers and forwards each
 * lifecycle call to every tracker, in the order the trackers were added.
 */
package app.analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.analytics.tracker.AnalyticsTracker;

public class AnalyticsManager {
    private static AnalyticsManager instance;
    private List<AnalyticsTracker> trackers = new ArrayList<AnalyticsTracker>();

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Duplicates are not filtered, so a tracker added twice receives each forwarded event twice.
     */
    public void addTracker(AnalyticsTracker tracker) {
        trackers.add(tracker);
    }

    public void onResume(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void onPageStart(final Activity activity, String pageName) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPageStart(activity, pageName);
        }
    }
}

/*
 * Callbacks each analytics backend receives for activity resumes and page starts.
 */
package app.analytics.tracker;

import android.app.Activity;

public interface AnalyticsTracker {
    void onResume(final Activity activity);

    void onPageStart(final Activity activity, String pageName);
}

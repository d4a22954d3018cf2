/*
 * Sends analytics events: plain events, timed events with a category and label, events with string
 * parameters, and errors.
 */
package app.plugin;

import java.util.Map;

public interface EventTracker {

    void trackEvent(String eventName);

    void trackTimed(String category, String eventName, String eventLabel, long durationMillis);

    void trackWithParams(String eventName, Map<String, String> params);

    void trackError(Throwable error);

}
